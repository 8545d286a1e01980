/*
 * Persists the current User in the default Realm and treats the first stored User as the session.
 * getUser returns that first User, and isUserLoggedIn checks that it exists. The write methods get
 * the default Realm, change it inside one transaction and close it. logout deletes the stored
 * users and also ends the Facebook login and any active Twitter session.
 */
package com.brinerix.av.api.user;

import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import io.realm.Realm;

public class UserManager {
    public static final String TAG = UserManager.class.getCanonicalName();
    private static UserManager instance;

    /**
     * Returns the existing instance, or a new one. The constructor records the new object as the
     * instance, so later calls reuse it.
     */
    public static UserManager initInstance() {
        if (instance == null) {
            return new UserManager();
        }
        return instance;
    }

    public UserManager() {
        instance = this;

    }

    /**
     * With no stored user, it stores the given one as a new row. Otherwise it merges the given
     * user into the stored one inside one transaction.
     */
    public static void updateUser(User user) {
        if (!isUserLoggedIn()) {
            removeUser();
            createUser(user);
        } else {
            Realm realm = getRealm();
            realm.beginTransaction();
            // Realm.getDefaultInstance returns the same Realm on this thread, so this managed
            // object can be written inside the transaction just begun.
            User currentUser = getUser();
            // Null names and email are skipped so that a partial User keeps the stored values;
            // empty strings still overwrite them.
            if (user.getFirstName() != null) {
                currentUser.setFirstName(user.getFirstName());
            }
            if (user.getLastName() != null) {
                currentUser.setLastName(user.getLastName());
            }
            if (user.getEmail() != null) {
                currentUser.setEmail(user.getEmail());
            }
            // Tokens are kept when the incoming value is null or empty. For example, a
            // profile-only User leaves the stored tokens unchanged.
            if (user.getAccessToken() != null && !user.getAccessToken().equals("")) {
                currentUser.setAccessToken(user.getAccessToken());
            }
            if (user.getRefreshToken() != null && !user.getRefreshToken().equals("")) {
                currentUser.setRefreshToken(user.getRefreshToken());
            }
            // The flag is a primitive, so it is always copied; a User that never set it turns the
            // stored flag off.
            currentUser.setNewsletterEnabled(user.isNewsletterEnabled());
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Requires a stored user. Unlike updateUser, it copies the incoming tokens without checks,
     * nulls included.
     */
    public static void updateTokens(User user) {
        Realm realm = getRealm();
        realm.beginTransaction();
        User currentUser = getUser();
        currentUser.setAccessToken(user.getAccessToken());
        currentUser.setUserToken(user.getAccessToken());
        currentUser.setRefreshToken(user.getRefreshToken());
        realm.commitTransaction();
        realm.close();
    }

    public static void createUser(final User user) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.copyToRealm(user);
        realm.commitTransaction();
        realm.close();
    }

    public static User getUser() {
        // Returns the first User in the default Realm, or null when none is stored.
        return getRealm().where(User.class).findFirst();
    }

    public static void removeUser() {
        Realm realm = getRealm();
        realm.beginTransaction();
        // Deletes every User row, not just the one getUser returns.
        realm.delete(User.class);
        realm.commitTransaction();
        realm.close();
    }

    public static void logout() {
        UserManager.removeUser();

        // Besides removing the stored user, it logs out of the Facebook login and clears any
        // active Twitter session.
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }

    public static boolean isUserLoggedIn() {
        return getUser() != null;
    }

    private static Realm getRealm() {
        return Realm.getDefaultInstance();
    }

}
