/*
 * Stand-in for Twitter Kit's TwitterLoginButton: a plain Button. No Twitter sign-in service is
 * reachable, so a click reports failure to the callback; there is never an activity result to
 * handle.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        callback.failure(new TwitterException("No Twitter sign-in service is reachable"));
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
