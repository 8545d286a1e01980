/*
 * Stand-in for Twitter Kit's TwitterException: why a Twitter request or sign-in failed.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
