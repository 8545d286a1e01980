/*
 * Acts as the shell that hosted screens drive through ActivityCallbacks: they set the action bar
 * title, full screen, the back arrow, the drawer lock, the loading image and the keyboard, and
 * they read the FirebaseAnalytics instance. Drawer choices arrive in
 * onNavigationDrawerItemSelected, which closes the drawer and then either starts PlayerActivity or
 * empties the back stack and loads a new fragment. Search and upload from the options menu load
 * over the current screen without emptying the stack. The drawer toggle is made in onCreate and
 * needs syncState in onPostCreate so its icon follows the drawer.
 */
package com.brinerix.av;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.fragments.FragmentMinistry;
import com.brinerix.av.fragments.FragmentNavigationDrawer;
import com.brinerix.av.fragments.FragmentSearch;
import com.brinerix.av.fragments.FragmentSettings;
import com.brinerix.av.fragments.FragmentUpload;
import com.brinerix.av.fragments.FragmentVOD;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.utils.AnimationUtils;
import com.brinerix.av.utils.ViewTransactionUtil;

/**
 * Hosts the screens in R.id.container beside the navigation drawer, whose items come from the
 * launcher through the intent extra FragmentNavigationDrawer.INTENT_MENU_ITEMS.
 */
public class MainActivity extends AppCompatActivity implements ActivityCallbacks,
        FragmentNavigationDrawer.NavigationDrawerCallbacks {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private FragmentNavigationDrawer navigationDrawer;
    private ImageView loadingImage;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before setContentView, so screens opened while the layout inflates already get a
        // non-null instance from getFirebase.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Inflating the drawer selects its first item, which opens the first screen.
        setContentView(R.layout.activity_main);
        // These lookups come after setContentView, so they are still null while inflation selects
        // the first drawer item.
        drawerLayout = findViewById(R.id.drawer_layout);
        loadingImage = findViewById(R.id.loading_image);
        navigationDrawer = (FragmentNavigationDrawer) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The toggle turns the action bar's Home icon into the drawer indicator; the two strings
        // describe opening and closing for accessibility.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // As a drawer listener, the toggle animates its icon while the drawer slides.
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the drawer has restored its saved open or closed state, so the indicator
        // matches it.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNavigationDrawerItemSelected(DrawerMenuItem item) {
        // The drawer selects its first item during setContentView in onCreate, before drawerLayout
        // is looked up, so that first call finds it null.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Home and ministry share one screen type; every type not named here opens FragmentVOD.
        switch (item.getMenuType()) {
            case DrawerMenuItem.MENU_TYPE_LIVE:
                // Without a video extra the player plays the live stream.
                startActivity(new Intent(this, PlayerActivity.class));
                return;
            case DrawerMenuItem.MENU_TYPE_HOME:
            case DrawerMenuItem.MENU_TYPE_MINISTRY:
                showMenuScreen(FragmentMinistry.newInstance(item));
                return;
            case DrawerMenuItem.MENU_TYPE_SETTINGS:
                showMenuScreen(FragmentSettings.newInstance(item));
                return;
            default:
                showMenuScreen(FragmentVOD.newInstance(item));
        }
    }

    /**
     * A drawer item starts a new screen history.
     */
    private void showMenuScreen(android.app.Fragment fragment) {
        // Popping from null with the inclusive flag removes every back stack entry. After Details
        // and then Search, a drawer choice leaves only its new screen, and Back does not return to
        // them.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ViewTransactionUtil.loadFragment(this, fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the drawer indicator is enabled, the toggle takes the Home tap and opens or closes
        // the drawer. Once displayBackButton(true) disables it, Home falls to the case below and
        // goes back.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                ViewTransactionUtil.loadFragment(this, FragmentSearch.newInstance(), true);
                return true;
            case R.id.action_upload:
                ViewTransactionUtil.loadFragment(this, FragmentUpload.newInstance(), true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes Back first; only a closed one lets Back pop a screen or leave.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void enterFullScreenMode(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The back arrow replaces the drawer toggle; Home then goes back.
     */
    @Override
    public void displayBackButton(boolean show) {
        drawerToggle.setDrawerIndicatorEnabled(!show);
    }

    @Override
    public void setSideMenuLock(boolean locked) {
        // Locked closed shuts the drawer and stops the edge swipe from opening it.
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void setControlsVisibility(boolean visible) {
        if (visible) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void selectSideMenuPosition(String menuType) {
        navigationDrawer.selectStateItem(menuType);
    }

    @Override
    public void selectSideMenuPosition(DrawerMenuItem item) {
        navigationDrawer.selectStateItem(item);
    }

    @Override
    public void clearSideMenuPosition() {
        navigationDrawer.clearStateItem();
    }

    @Override
    public void setIsLoading(boolean isLoading) {
        AnimationUtils.setIsLoading(loadingImage, isLoading);
    }

    @Override
    public FirebaseAnalytics getFirebase() {
        return firebaseAnalytics;
    }

    /**
     * No login notification is shown on this screen, so there is nothing to dismiss.
     */
    @Override
    public void dismissLoginTopNotification(boolean created) {
    }

    @Override
    public boolean shouldDisplayLoginTopNotification() {
        // Only signed-out users are offered the login banner.
        return !UserManager.isUserLoggedIn();
    }

    @Override
    public void sendLoginAnalytics(String email) {
        Bundle params = new Bundle();
        // The value passed in is logged as the method parameter of the standard login event.
        params.putString(FirebaseAnalytics.Param.METHOD, email);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    @Override
    public void closeKeyboard() {
        // With nothing focused there is no window token to hide the keyboard from, so it is left
        // alone.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
