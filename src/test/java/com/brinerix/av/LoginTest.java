/*
 * Exercises the app's login paths, each reached from the login popup that Favourites raises when
 * nobody is logged in. These are the email form in the popup and on the Settings login screen,
 * Facebook and Twitter login from a token or session already set, registration and password reset.
 * openLoginPopup must run first, since it sets the activity field that reopenLoginPopup and popup
 * use. Login state is read through UserManager's static methods. The Twitter test logs out between
 * attempts so that Favourites raises the popup again.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.fragments.FragmentLogin;
import com.brinerix.av.fragments.FragmentSettings;
import com.brinerix.av.objects.Error;
import com.facebook.AccessToken;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 12 to 15: email login (login popup and login screen), Facebook and Twitter login through an
 * existing token or session, register and forgot password. Each starts from the login popup that
 * Favourites shows a logged-out user.
 */
public class LoginTest extends AppHarness {

    /**
     * This is the field error and toast text for a malformed email, checked on both the login form
     * and the reset form.
     */
    private static final String INVALID_EMAIL = "Please enter a valid email address";

    /**
     * Set by openLoginPopup. popup builds its non-showing window on it, and the row lookups read
     * its views.
     */
    private MainActivity activity;

    @Test
    public void emailLoginThroughPopupAndLoginScreen() throws Exception {
        // After the email login succeeds the popup closes, and the server's user for EMAIL is
        // named Demo User.
        checkLoginForm(openLoginPopup());
        assertFalse(popup(R.id.login_bt).isShowing());
        assertEquals("Demo", UserManager.getUser().getFirstName());
        assertEquals("User", UserManager.getUser().getLastName());

        // Removing the user lets the same form checks run again from Settings.
        UserManager.removeUser();
        clickRow(activity.findViewById(R.id.menu_items_rv), "Settings");
        // clickRow returns false until the Settings list shows a Login row, so the wait retries
        // the click until it lands.
        waitFor(() -> shownFragment(activity) instanceof FragmentSettings
                && clickRow(activity.findViewById(R.id.settings_rv), "Login"));
        FragmentLogin login = waitFor(() -> shownFragment(activity) instanceof FragmentLogin
                ? (FragmentLogin) shownFragment(activity) : null);
        checkLoginForm(login.getView());
        assertEquals(EMAIL, UserManager.getUser().getEmail());
        // After the login, the app returns to Settings, whose row now reads Logout.
        waitFor(() -> shownFragment(activity) instanceof FragmentSettings
                && findText(activity.findViewById(R.id.settings_rv), "Logout") != null);
    }

    @Test
    public void facebookTokenAndTwitterSessionLogInThroughSocialLogin() throws Exception {
        // The back end knows this Twitter token with its secret: only a login sending both passes.
        final boolean[] known = {false};
        // loginSocial is called directly with token, provider and secret. The flag is a
        // one-element array so the callback can change it and the lambda can read it.
        AuthenticationRequests.loginSocial(new AuthenticationRequests.LoginRequestCallbacks() {
            @Override
            public void onLoginSuccess(int requestCode, User user) {
                known[0] = true;
            }

            @Override
            public void onLoginFailed(Error error) {
            }
        }, "tw-token", "twitter", "tw-secret");
        waitFor(() -> known[0]);
        // The Facebook button logs in from this current AccessToken, and the back end maps
        // fb-token to its own user.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-user",
                Collections.singleton("email"), null, null, null, null, null));
        openLoginPopup().findViewById(R.id.login_facebook_button).performClick();
        waitFor(UserManager::isUserLoggedIn);
        assertEquals("facebook.user2@social.example", UserManager.getUser().getEmail());
        assertTrue(UserManager.getUser().isLoginSocial());

        UserManager.logout();
        // This session's secret differs from the one the back end knows, so its Twitter login is
        // refused.
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(new TwitterAuthToken("tw-token", "other-secret"), 7L, "tw"));
        View twitter = reopenLoginPopup().findViewById(R.id.login_twitter_button);
        twitter.performClick();
        // A session the back end refuses shows its message and logs nobody in; an email login
        // after it is no social login.
        waitFor(() -> "Invalid social token secret".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.isUserLoggedIn());
        // The refused social attempt leaves the popup open, so its form takes the email login.
        submit(popup(R.id.login_bt).getContentView(), R.id.login_email, EMAIL, R.id.login_password, PASSWORD, R.id.login_bt);
        waitFor(UserManager::isUserLoggedIn);
        assertFalse(UserManager.getUser().isLoginSocial());

        UserManager.logout();
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 7L, "tw"));
        reopenLoginPopup().findViewById(R.id.login_twitter_button).performClick();
        waitFor(UserManager::isUserLoggedIn);
        assertEquals("twitter.user1@social.example", UserManager.getUser().getEmail());
        assertEquals("Twitter", UserManager.getUser().getFirstName());
        assertTrue(UserManager.getUser().isLoginSocial());
    }

    @Test
    public void registerFromLoginPopup() throws Exception {
        openLoginPopup().findViewById(R.id.login_create_account).performClick();
        // popup gives a window that is not showing until the latest popup holds register_bt, so
        // the wait ends when the register form appears.
        View form = waitFor(() -> popup(R.id.register_bt).isShowing() ? popup(R.id.register_bt).getContentView() : null);
        // Empty email or empty password is asserted with no wait, so these errors appear before
        // any request.
        submit(form, R.id.register_email, "", R.id.register_password, "secret1", R.id.register_bt);
        assertEquals("Email is required", error(form, R.id.email_TIL));
        submit(form, R.id.register_email, "new@example.com", R.id.register_password, "", R.id.register_bt);
        assertEquals("Password is required", error(form, R.id.password_TIL));

        submit(form, R.id.register_email, "new@example.com", R.id.register_password, "secret1", R.id.register_bt);
        waitFor(() -> "User registered".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the new account's password as it was sent.
        assertEquals("secret1", server.password("new@example.com"));
        // The loading overlay is gone, so the popup takes taps again.
        assertEquals(View.GONE, form.findViewById(R.id.relativeLayout).getVisibility());
        // Registering an email that already exists is refused, and that account keeps its
        // password.
        submit(form, R.id.register_email, EMAIL, R.id.register_password, "secret1", R.id.register_bt);
        waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, server.password(EMAIL));
        form.findViewById(R.id.register_skip_bt).performClick();
        assertFalse(popup(R.id.register_bt).isShowing());
    }

    @Test
    public void forgotPasswordFromLoginPopup() throws Exception {
        openLoginPopup().findViewById(R.id.login_forgot_password).performClick();
        View form = waitFor(() -> popup(R.id.reset_password_bt).isShowing() ? popup(R.id.reset_password_bt).getContentView() : null);
        EditText email = form.findViewById(R.id.reset_password_email);
        // demo@ fails the email check at once, which shows as a toast on this form instead of a
        // field error.
        email.setText("demo@");
        form.findViewById(R.id.reset_password_bt).performClick();
        assertEquals(INVALID_EMAIL, ShadowToast.getTextOfLatestToast());

        email.setText(EMAIL);
        form.findViewById(R.id.reset_password_bt).performClick();
        waitFor(() -> "Password reset, please check your email".equals(ShadowToast.getTextOfLatestToast()));
        // One reset is recorded for EMAIL, and the unknown address adds none.
        assertEquals(Collections.singletonList(EMAIL), server.passwordResets());
        email.setText("nobody@example.com");
        form.findViewById(R.id.reset_password_bt).performClick();
        waitFor(() -> "No account with this email".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList(EMAIL), server.passwordResets());
    }

    /**
     * Starts the app and opens Favourites, which shows a logged-out user the login popup.
     */
    private View openLoginPopup() throws Exception {
        activity = startApp();
        return reopenLoginPopup();
    }

    /**
     * Opens Favourites again, as a user does after logging out, and gives its login popup.
     */
    private View reopenLoginPopup() throws Exception {
        clickRow(activity.findViewById(R.id.menu_items_rv), "Favourites");
        return waitFor(() -> popup(R.id.login_bt).isShowing() ? popup(R.id.login_bt).getContentView() : null);
    }

    /**
     * The field checks, a wrong password and the right one, on a form with the login ids.
     */
    private void checkLoginForm(View form) throws Exception {
        // The malformed email and the three-character password are local checks, asserted with no
        // wait. The second submit clears the email error and sets the length error.
        submit(form, R.id.login_email, "demo@example", R.id.login_password, PASSWORD, R.id.login_bt);
        assertEquals(INVALID_EMAIL, error(form, R.id.email_TIL));
        submit(form, R.id.login_email, EMAIL, R.id.login_password, "abc", R.id.login_bt);
        assertNull(error(form, R.id.email_TIL));
        assertEquals("The password must have at least 4 characters", error(form, R.id.password_TIL));

        // A wrong password reaches the server and comes back as a toast, leaving nobody logged in.
        submit(form, R.id.login_email, EMAIL, R.id.login_password, "wrong-password", R.id.login_bt);
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.isUserLoggedIn());
        submit(form, R.id.login_email, EMAIL, R.id.login_password, PASSWORD, R.id.login_bt);
        waitFor(UserManager::isUserLoggedIn);
        assertTrue(UserManager.getUser().getUserToken().length() > 0);
    }

    /**
     * Sets both fields and clicks on the calling thread, so any result from the server has to be
     * waited for.
     */
    private static void submit(View form, int emailId, String email, int passwordId, String password, int buttonId) {
        ((EditText) form.findViewById(emailId)).setText(email);
        ((EditText) form.findViewById(passwordId)).setText(password);
        form.findViewById(buttonId).performClick();
    }

    private static String error(View form, int layoutId) {
        CharSequence error = ((TextInputLayout) form.findViewById(layoutId)).getError();
        // Gives null when the layout shows no error, so assertNull can check a cleared field.
        return error == null ? null : error.toString();
    }

    /**
     * The latest popup when it holds the given view; else a popup that is not showing.
     */
    private PopupWindow popup(int viewId) {
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returning a window that was never shown, instead of null, lets callers call isShowing
        // directly; it reads false until the wanted popup is the latest.
        return latest != null && latest.getContentView().findViewById(viewId) != null ? latest : new PopupWindow(activity);
    }

    /**
     * Clicks the row of a list that shows the text; false when no row shows it yet.
     */
    private static boolean clickRow(ViewGroup list, String text) {
        // Only rows laid out as children are searched, so a row scrolled off screen counts as not
        // shown yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                // Gives performClick's result, which is true when the row has a click listener.
                return list.getChildAt(i).performClick();
            }
        }
        return false;
    }
}
