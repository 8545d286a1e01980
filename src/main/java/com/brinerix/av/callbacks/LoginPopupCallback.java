/*
 * Lists what a login popup hands back to its owner: email, Facebook or Twitter login together with
 * the popup's layout, requests to switch to registration or password reset, and dismissal with a
 * flag for whether an action was taken.
 */
package com.brinerix.av.callbacks;

import android.widget.RelativeLayout;

import com.facebook.login.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public interface LoginPopupCallback {

    void onEmailLogin(String email, String password, RelativeLayout parent);

    void onFacebookLogin(LoginButton loginButton, RelativeLayout parent);

    void onTwitterLogin(TwitterLoginButton loginButton, RelativeLayout parent);

    void onShowRegister();

    void onShowForgotPassword();

    void onPopupDismiss(boolean tookAction);

}
