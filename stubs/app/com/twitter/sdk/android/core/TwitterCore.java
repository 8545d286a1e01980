/*
 * Stand-in for Twitter Kit's TwitterCore: one instance, usable without initialisation, holding the
 * session manager. No Twitter service is reachable; sessions come only from setActiveSession.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore instance;

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public static TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
