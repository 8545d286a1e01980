/*
 * Stand-in for Twitter Kit's TwitterAuthClient: no sign-in is ever started (TwitterLoginButton
 * reports failure at once), so there is no authorization to cancel.
 */
package com.twitter.sdk.android.core.identity;

public class TwitterAuthClient {

    public void cancelAuthorize() {
    }
}
