package com.brinerix.av;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.UserRequests;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.objects.Error;
import com.facebook.AccessToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.twitter.sdk.android.core.TwitterCore;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tva.TvaServer;

/**
 * What every app test shares: a fresh back-end stand-in on 127.0.0.1 that the app is pointed at,
 * no stored user or social session (these live in statics that outlast a test), and the
 * launcher's path into the main screen. Native graphics, as on a device: PopupUtil decodes a
 * colour resource with BitmapFactory, which gives null there but throws in the legacy shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {

    protected static final String EMAIL = "demo@example.com";
    protected static final String PASSWORD = "demo1234";

    protected TvaServer server;

    @Before
    public void startBackEnd() throws Exception {
        server = TvaServer.start(0);
        System.setProperty("tva.base.url", server.baseUrl());
        UserManager.removeUser();
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        AccessToken.setCurrentAccessToken(null);
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().clear();
        // ButterKnife's buttons ignore a click until a post made by the last one has run; a test
        // that ended right after such a click would leave them ignoring the next tests' clicks.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopBackEnd() {
        server.stop();
    }

    /**
     * Idles the main looper until the condition gives a value other than null or false.
     */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        return Start.idleUntil(condition);
    }

    /**
     * Starts the launcher, follows it into the main screen and waits for the first screen.
     */
    protected static MainActivity startApp() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> shownFragment(activity) != null);
        return activity;
    }

    protected static Fragment shownFragment(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Logs the catalogue's user in as the app does: tokens, then the user's details, then the
     * user store.
     */
    protected static User logIn() throws Exception {
        final User[] stored = new User[1];
        AuthenticationRequests.loginEmailPassword(new AuthenticationRequests.LoginRequestCallbacks() {
            @Override
            public void onLoginSuccess(int requestCode, User user) {
                UserRequests.getUserDetails(new UserRequests.UserRequestsCallback() {
                    @Override
                    public void onUserSuccess(User details) {
                        UserManager.createUser(details);
                        stored[0] = details;
                    }

                    @Override
                    public void onUserFailed(Error error) {
                    }
                }, user.getAccessToken(), user.getRefreshToken(), EMAIL);
            }

            @Override
            public void onLoginFailed(Error error) {
            }
        }, EMAIL, PASSWORD);
        return waitFor(() -> stored[0]);
    }

    /**
     * The first shown view under root whose text is the given one, or null.
     */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
