/*
 * Checks the Settings list for a signed-in and a signed-out user, a static page opened from it,
 * and the password form under My account. Each test logs in, then openSettings starts the app and
 * opens Settings from the drawer. Going back is done by popping the fragment back stack directly.
 * Outcomes are checked both on screen and against the test server, through its stored password and
 * an authorised request. focusListeners reads the window's focus-listener list by reflection to
 * check that the account screen adds itself once and takes itself off when left.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;

import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.fragments.FragmentMyAccount;
import com.brinerix.av.fragments.FragmentSettings;
import com.brinerix.av.fragments.FragmentStatic;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 16: the Settings menu, its static pages and logout. Job 17: My account changes the password.
 */
public class SettingsTest extends ScreenSteps {

    /**
     * Returns only once FragmentSettings is shown; the entries it lists depend on whether logIn
     * ran before.
     */
    private static MainActivity openSettings() throws Exception {
        MainActivity activity = startApp();
        openMenu(activity, "Settings");
        waitFor(() -> shownFragment(activity) instanceof FragmentSettings);
        return activity;
    }

    @Test
    public void settingsListStaticPageAndLogout() throws Exception {
        // The token is kept so that, after logout, the server can be asked whether it still
        // accepts it.
        String token = logIn().getUserToken();
        MainActivity activity = openSettings();
        View list = activity.findViewById(R.id.settings_rv);
        // Waiting for "Privacy policy" lets the list fill before the signed-in entries are checked
        // one by one.
        waitFor(() -> findText(list, "Privacy policy"));
        // The signed-in list shows the user's own EMAIL as an entry, and "Login" must be absent
        // while signed in.
        for (String entry : new String[]{"My account", EMAIL, "Upload", "About Brinerix", "Terms of use", "Logout"}) {
            assertNotNull(entry, findText(list, entry));
        }
        assertNull(findText(list, "Login"));

        tap(list, "Terms of use");
        waitFor(() -> shownFragment(activity) instanceof FragmentStatic);
        assertEquals("Terms of use", activity.getSupportActionBar().getTitle());
        WebView page = (WebView) activity.findViewById(R.id.static_content_wv);
        // The static page's HTML goes in through loadDataWithBaseURL, whose last call the WebView
        // shadow records, so its data is searched for the terms text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Watch, share and upload respectfully."));

        // Back (Robolectric's Activity.onBackPressed only finishes, so the back stack is popped here).
        activity.getFragmentManager().popBackStack();
        // The list is looked up again only once Settings is shown again, rather than reusing the
        // earlier view.
        View settings = waitFor(() -> shownFragment(activity) instanceof FragmentSettings
                ? activity.findViewById(R.id.settings_rv) : null);
        tap(settings, "Logout");
        // After logout the list changes: "Login" appears, "My account" goes, and "About Brinerix"
        // stays.
        waitFor(() -> findText(settings, "Login"));
        assertFalse(UserManager.isUserLoggedIn());
        assertNull(findText(settings, "My account"));
        assertNotNull(findText(settings, "About Brinerix"));
        // A request with the old token must get 401, so logout has to end the session on the
        // server as well as on the device.
        HttpURLConnection favourites = (HttpURLConnection) new URL(server.baseUrl() + "user/fav").openConnection();
        favourites.setRequestProperty("Authorization", token);
        assertEquals(401, favourites.getResponseCode());
    }

    @Test
    public void myAccountChecksFieldsAndChangesPassword() throws Exception {
        logIn();
        MainActivity activity = openSettings();
        tap(activity.findViewById(R.id.settings_rv), "My account");
        waitFor(() -> shownFragment(activity) instanceof FragmentMyAccount);
        FragmentMyAccount account = (FragmentMyAccount) shownFragment(activity);
        // The fragment itself is the focus listener, and it must be registered exactly once.
        assertEquals(1, focusListeners(activity, account));
        View screen = account.getView();
        assertNotNull(findText(screen, EMAIL));
        EditText oldPassword = (EditText) screen.findViewById(R.id.old_password);
        EditText newPassword = (EditText) screen.findViewById(R.id.new_password);
        TextInputLayout oldLayout = (TextInputLayout) screen.findViewById(R.id.old_password_TIL);
        TextInputLayout newLayout = (TextInputLayout) screen.findViewById(R.id.new_password_TIL);
        View update = screen.findViewById(R.id.my_account_update_bt);

        // With both fields empty, only the old password's error is checked.
        click(update);
        assertEquals("Password is required", String.valueOf(oldLayout.getError()));
        oldPassword.setText(PASSWORD);
        // "ab" has 2 characters, under the minimum of 4, so the error lands on the new password's
        // layout.
        newPassword.setText("ab");
        click(update);
        assertEquals("The password must have at least 4 characters", String.valueOf(newLayout.getError()));

        // A wrong old password gets a toast from the server's answer, and the stored password must
        // stay as it was.
        oldPassword.setText("wrong-one");
        newPassword.setText("new-secret");
        click(update);
        waitFor(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, server.password(EMAIL));

        // The new password field still holds "new-secret", so only the old one is corrected before
        // the update.
        oldPassword.setText(PASSWORD);
        click(update);
        waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new-secret", server.password(EMAIL));

        // Leaving the screen takes its focus listener off the window.
        activity.getFragmentManager().popBackStack();
        waitFor(() -> shownFragment(activity) instanceof FragmentSettings);
        assertEquals(0, focusListeners(activity, account));
    }

    /** How many times the window's tree observer holds the listener for focus changes. */
    private static long focusListeners(MainActivity activity, Object listener) throws Exception {
        // The list is a private field of ViewTreeObserver; it can be null when no focus listener
        // was ever added, which counts as 0. Entries are compared by identity.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnGlobalFocusListeners");
        field.setAccessible(true);
        List<?> all = (List<?>) field.get(activity.getWindow().getDecorView().getViewTreeObserver());
        return all == null ? 0 : all.stream().filter(l -> l == listener).count();
    }
}
