/*
 * Stand-in for Twitter Kit's TwitterSession: a signed-in user's auth token.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken authToken;

    /**
     * Takes the user id and name like Twitter Kit's constructor; nothing reads them, so they are
     * not kept.
     */
    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
