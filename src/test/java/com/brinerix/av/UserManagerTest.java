/*
 * Checks UserManager's static store through its public calls. updateUser merges field by field
 * into whatever is stored, or creates the user, and updateTokens replaces only the two tokens.
 * removeUser and logout each leave no user logged in, and logout also clears the Twitter session
 * and the Facebook token. Both tests build users with the helper below and read them back through
 * getUser.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.facebook.AccessToken;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Collections;

import org.junit.Test;

/**
 * The user store's rules: how updates merge into the stored user, token updates, removal, and
 * that logout also ends the Facebook and Twitter sessions.
 */
public class UserManagerTest extends AppHarness {

    /**
     * Builds a user with every field set, so a single update can carry null, empty or new values
     * for each field.
     */
    private static User user(String first, String last, String email, String access, String refresh, boolean newsletter) {
        User user = new User();
        user.setFirstName(first);
        user.setLastName(last);
        user.setEmail(email);
        user.setAccessToken(access);
        user.setRefreshToken(refresh);
        user.setNewsletterEnabled(newsletter);
        return user;
    }

    /**
     * Compares all six fields of the stored user in one call, so a merge that drops or keeps the
     * wrong field fails here.
     */
    private static void assertStored(String first, String last, String email, String access, String refresh, boolean newsletter) {
        User stored = UserManager.getUser();
        assertEquals(first, stored.getFirstName());
        assertEquals(last, stored.getLastName());
        assertEquals(email, stored.getEmail());
        assertEquals(access, stored.getAccessToken());
        assertEquals(refresh, stored.getRefreshToken());
        assertEquals(newsletter, stored.isNewsletterEnabled());
    }

    @Test
    public void updatesMergeIntoTheStoredUser() {
        // Nothing stored: the update creates the user.
        UserManager.updateUser(user("Ann", "Lee", EMAIL, "a1", "r1", true));
        assertStored("Ann", "Lee", EMAIL, "a1", "r1", true);

        // Null names and email, null or empty tokens keep the stored values; newsletter is taken.
        UserManager.updateUser(user(null, null, null, null, "", false));
        assertStored("Ann", "Lee", EMAIL, "a1", "r1", false);
        // Values that are all non-null and non-empty replace every stored field, the email
        // included.
        UserManager.updateUser(user("Bo", "Ng", "bo@example.com", "a2", "r2", true));
        assertStored("Bo", "Ng", "bo@example.com", "a2", "r2", true);

        // A token update sends the access token as the user token from then on.
        UserManager.updateTokens(new User("a3", "r3"));
        // The names, email and newsletter flag set before survive the token update.
        assertStored("Bo", "Ng", "bo@example.com", "a3", "r3", true);
        assertEquals("a3", UserManager.getUser().getUserToken());

        UserManager.removeUser();
        assertFalse(UserManager.isUserLoggedIn());
        assertNull(UserManager.getUser());
    }

    @Test
    public void logoutEndsFacebookAndTwitterSessions() {
        // createUser stores the user directly; the Twitter session and Facebook token are made
        // from local values, so no sign-in is needed.
        UserManager.createUser(user("Ann", "Lee", EMAIL, "a1", "r1", false));
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 7L, "tw"));
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-user",
                Collections.singleton("email"), null, null, null, null, null));
        assertTrue(UserManager.isUserLoggedIn());

        // One call clears the user and both outside sessions.
        UserManager.logout();
        assertFalse(UserManager.isUserLoggedIn());
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
