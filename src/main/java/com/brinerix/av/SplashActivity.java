/*
 * Shows a bare progress bar while it requests the drawer menus, using the signed-in user's token
 * or an empty one. On success the list goes to MainActivity, wrapped by Parceler, and the launcher
 * finishes so Back does not return to it.
 */
package com.brinerix.av;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.brinerix.av.api.tva.requests.MenuRequests;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.fragments.FragmentNavigationDrawer;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Error;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * The launcher: loads the menus, then opens MainActivity with them.
 */
public class SplashActivity extends AppCompatActivity implements MenuRequests.MenuRequestsCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        String token = UserManager.isUserLoggedIn() ? UserManager.getUser().getUserToken() : "";
        MenuRequests.getMenus(this, token);
    }

    @Override
    public void onMenuSuccessful(int requestCode, ArrayList<DrawerMenuItem> menuItemArrayList) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(FragmentNavigationDrawer.INTENT_MENU_ITEMS, Parcels.wrap(menuItemArrayList));
        startActivity(intent);
        finish();
    }

    @Override
    public void onContentFailed(Error error) {
        // A failure only shows a toast; the progress bar stays and nothing retries.
        App.toastShort(getString(R.string.error_getting_content));
    }
}
