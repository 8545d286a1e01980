/*
 * Builds and shows full-screen popups over an activity for rating content, logging in by email or
 * social account, registering, resetting a password, choosing camera or gallery, and resuming or
 * restarting a video. Each show method inflates its layout, finds its views and wires listeners
 * that pass the user's choices to the caller's callback. It then hands the window to
 * setPopupVisible, which sizes, configures and shows it. The login, register and forgot-password
 * popups cast the activity to ActivityCallbacks and share a one-element tookAction flag among
 * their listeners, so the dismiss listener reports onPopupDismiss only when the user left without
 * starting an action. Each show method returns the shown PopupWindow so the caller can dismiss it
 * later.
 */
package com.brinerix.av.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.brinerix.av.R;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.callbacks.ForgotPasswordCallbacks;
import com.brinerix.av.callbacks.GalleryPopupCallback;
import com.brinerix.av.callbacks.LoginPopupCallback;
import com.brinerix.av.callbacks.RegisterPopupCallback;
import com.brinerix.av.callbacks.ResumeVideoCallbacks;
import com.brinerix.av.callbacks.StarRatingPopupCallback;
import com.brinerix.av.objects.Content;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class PopupUtil {

    public static final String TAG = "com.brinerix.av.utils.PopupUtil";

    /**
     * Shows the content's title with a star bar and reports the chosen stars through
     * onContentRated when confirm is tapped. A rating of zero or less starts the bar at one star,
     * so at least one star is always reported.
     */
    public static PopupWindow showStarRatingPopup(final Activity activity, final StarRatingPopupCallback starRatingPopupCallback,
                                                  Content content, float rating) {
        // init the popup
        final PopupWindow popUp = new PopupWindow(activity);

        // inflate the popup xml
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflaterAndroid.inflate(R.layout.popup_rate_content, null);

        LinearLayout popupContent = view.findViewById(R.id.popup_container);
        TextView contentTitle = view.findViewById(R.id.rate_popup_title);
        final RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        Button confirm = view.findViewById(R.id.rate_popup_confirm);

        ratingBar.setRating(rating > 0 ? rating : 1F);
        contentTitle.setText(content.getTitle());

        // A user drag to one star or below is set back to exactly one, so zero stars can never be
        // picked. Programmatic changes have fromUser false and are not clamped.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser && rating <= 1F) {
                    ratingBar.setRating(1F);
                }
            }
        });

        // Tapping the outer container closes the popup without calling the callback.
        popupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float rating is truncated, so a half-star bar value of 3.5 is reported as 3.
                starRatingPopupCallback.onContentRated((int) ratingBar.getRating());
                popUp.dismiss();
            }
        });

        setPopupVisible(popUp, view, activity);

        return popUp;
    }

    /**
     * The activity must implement ActivityCallbacks, or the cast below throws ClassCastException.
     * Forgot-password and create-account only set the flag and call the callback, leaving the
     * popup open. The social buttons close it themselves.
     */
    public static PopupWindow showLoginPopup(final Activity activity, final LoginPopupCallback loginPopupCallback) {
        final ActivityCallbacks activityCallbacks = (ActivityCallbacks) activity;

        // init the popup
        final PopupWindow popUp = new PopupWindow(activity);

        // inflate the popup xml
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflaterAndroid.inflate(R.layout.popup_login, null);

        LinearLayout popupContent = view.findViewById(R.id.popup_container);
        final TextInputEditText emailET = view.findViewById(R.id.login_email);
        final TextInputEditText passwordET = view.findViewById(R.id.login_password);
        final TextInputLayout emailTIL = view.findViewById(R.id.email_TIL);
        final TextInputLayout passwordTIL = view.findViewById(R.id.password_TIL);
        final ScrollView scrollView = view.findViewById(R.id.scroll_view);
        LinearLayout facebookButton = view.findViewById(R.id.login_facebook_button);
        LinearLayout twitterButton = view.findViewById(R.id.login_twitter_button);
        TextView forgotPassword = view.findViewById(R.id.login_forgot_password);
        final Button loginBT = view.findViewById(R.id.login_bt);
        TextView createAccount = view.findViewById(R.id.login_create_account);
        final LoginButton facebookLogin = view.findViewById(R.id.facebook_login_button);
        final TwitterLoginButton twitterLoginButton = view.findViewById(R.id.twitter_login_button);
        final RelativeLayout relativeLayoutAnimation = view.findViewById(R.id.relativeLayout);

        // A one-element array lets the anonymous listeners change a flag that has to be a final
        // local. Once true, the dismiss listener stays silent.
        final boolean[] tookAction = {false};

        // Focus starts on the button, so neither text field starts focused.
        loginBT.requestFocus();

        // One watcher serves both fields. Any edit in either field clears the error state on both
        // layouts.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailTIL.setErrorEnabled(false);
                passwordTIL.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        emailET.addTextChangedListener(textWatcher);
        passwordET.addTextChangedListener(textWatcher);

        // The keyboard's Done key on the password field closes the keyboard and runs the same path
        // as tapping login, validation included. Other actions return false and are left to the
        // default handling.
        passwordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activityCallbacks.closeKeyboard();
                    loginBT.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // When either text field gains focus, the scroll view moves 200 ms later, giving the
        // keyboard time to open. The target always comes from the password layout. For example, Y
        // 600 and height 150 scroll to 450, whichever field took focus.
        ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, final View newFocus) {
                if (newFocus instanceof TextInputEditText) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, (int) passwordTIL.getY() - passwordTIL.getHeight());
                        }
                    }, 200);
                }
            }
        };

        emailET.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        passwordET.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);

        popupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
            }
        });

        // The flag is set before the callback so that a dismiss triggered from the forgot-password
        // flow is not reported as the user leaving.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tookAction[0] = true;
                activityCallbacks.closeKeyboard();
                loginPopupCallback.onShowForgotPassword();
            }
        });

        // On a failed check the method returns before setting tookAction, so the user stays in the
        // popup and a later dismiss is still reported. On success, focus moves to the button and
        // the keyboard is hidden through the popup's own window token before the credentials and
        // the animation container go to onEmailLogin.
        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityCallbacks.closeKeyboard();
                if (!ValidationUtils.isValid(emailTIL, emailET, ValidationUtils.TYPE_EMAIL)
                        || !ValidationUtils.isValid(passwordTIL, passwordET, ValidationUtils.TYPE_PASSWORD)) {
                    return;
                }

                tookAction[0] = true;
                loginBT.requestFocus();
                closeKeyboard(activity, popUp);
                loginPopupCallback.onEmailLogin(emailET.getText().toString(), passwordET.getText().toString(), relativeLayoutAnimation);
            }
        });

        // tookAction must be set before dismiss(), because dismiss runs the dismiss listener right
        // away. In the other order, a social login would also be reported as onPopupDismiss.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tookAction[0] = true;
                activityCallbacks.closeKeyboard();
                activityCallbacks.setIsLoading(true);
                popUp.dismiss();
                loginPopupCallback.onFacebookLogin(facebookLogin, relativeLayoutAnimation);
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tookAction[0] = true;
                activityCallbacks.closeKeyboard();
                activityCallbacks.setIsLoading(true);
                popUp.dismiss();
                loginPopupCallback.onTwitterLogin(twitterLoginButton, relativeLayoutAnimation);
            }
        });

        // Unlike the other actions, this one does not close the keyboard or the popup. It only
        // marks the action taken and asks the caller to show registration.
        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tookAction[0] = true;
                loginPopupCallback.onShowRegister();
            }
        });

        // The callback runs only while tookAction is false, so the value it receives is always
        // false.
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!tookAction[0]) {
                    loginPopupCallback.onPopupDismiss(tookAction[0]);
                }
            }
        });

        setPopupVisible(popUp, view, activity);

        return popUp;
    }

    /**
     * Mirrors the login popup with email and password fields. A valid submit goes to onRegister,
     * and leaving without a submit goes to onPopupDismiss. The activity must implement
     * ActivityCallbacks.
     */
    public static PopupWindow showRegisterPopup(final Activity activity, final RegisterPopupCallback registerPopupCallback) {
        final ActivityCallbacks activityCallbacks = (ActivityCallbacks) activity;

        // init the popup
        final PopupWindow popUp = new PopupWindow(activity);

        // inflate the popup xml
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflaterAndroid.inflate(R.layout.popup_register, null);

        LinearLayout popupContent = view.findViewById(R.id.popup_container);
        final TextInputEditText emailET = view.findViewById(R.id.register_email);
        final TextInputEditText passwordET = view.findViewById(R.id.register_password);
        final TextInputLayout emailTIL = view.findViewById(R.id.email_TIL);
        final TextInputLayout passwordTIL = view.findViewById(R.id.password_TIL);
        final ScrollView scrollView = view.findViewById(R.id.scroll_view);
        final Button registerBT = view.findViewById(R.id.register_bt);
        TextView skipButton = view.findViewById(R.id.register_skip_bt);
        final RelativeLayout relativeLayoutAnimation = view.findViewById(R.id.relativeLayout);

        // Set only by a register request that passes validation, and read by the dismiss listener.
        final boolean[] tookAction = {false};

        registerBT.requestFocus();

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailTIL.setErrorEnabled(false);
                passwordTIL.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        emailET.addTextChangedListener(textWatcher);
        passwordET.addTextChangedListener(textWatcher);

        // The Done key on the password field closes the keyboard and simulates a tap on register,
        // so it goes through the same validation.
        passwordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activityCallbacks.closeKeyboard();
                    registerBT.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, final View newFocus) {
                // After focus lands on either field, the scroll target is worked out 200 ms later
                // from the password layout's current position.
                if (newFocus instanceof TextInputEditText) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, (int) passwordTIL.getY() - passwordTIL.getHeight());
                        }
                    }, 200);
                }
            }
        };

        emailET.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        passwordET.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);

        popupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
            }
        });

        // As in login, tookAction is set only after validation passes. After a failed check, a
        // dismiss is still reported through onPopupDismiss.
        registerBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityCallbacks.closeKeyboard();
                if (!ValidationUtils.isValid(emailTIL, emailET, ValidationUtils.TYPE_EMAIL)
                        || !ValidationUtils.isValid(passwordTIL, passwordET, ValidationUtils.TYPE_PASSWORD)) {
                    return;
                }

                tookAction[0] = true;
                registerBT.requestFocus();
                closeKeyboard(activity, popUp);
                registerPopupCallback.onRegister(emailET.getText().toString(), passwordET.getText().toString(), relativeLayoutAnimation);
            }
        });

        // Skip only dismisses the popup. If no register request was sent, the dismiss listener
        // then reports onPopupDismiss.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
            }
        });

        // Because the callback runs only when no register request was sent, the argument it
        // receives is always false.
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!tookAction[0]) {
                    registerPopupCallback.onPopupDismiss(tookAction[0]);
                }
            }
        });

        setPopupVisible(popUp, view, activity);

        return popUp;
    }

    /**
     * Asks for one email address and sends it to onPasswordReset. This popup has no container
     * tap-to-dismiss and no focus scrolling. The activity must implement ActivityCallbacks.
     */
    public static PopupWindow showForgotPasswordPopUp(final Activity activity, final ForgotPasswordCallbacks forgotPasswordCallbacks) {
        final ActivityCallbacks activityCallbacks = (ActivityCallbacks) activity;

        // init the popup
        final PopupWindow popUp = new PopupWindow(activity);

        // inflate the popup xml
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflaterAndroid.inflate(R.layout.popup_forgot_password, null);

        final TextInputLayout emailTIL = view.findViewById(R.id.email_TIL);
        final TextInputEditText emailET = view.findViewById(R.id.reset_password_email);
        final Button resetBT = view.findViewById(R.id.reset_password_bt);
        final RelativeLayout relativeLayoutAnimation = view.findViewById(R.id.relativeLayout);

        final boolean[] tookAction = {false};

        resetBT.requestFocus();

        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailTIL.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard is hidden before validation, so it closes even when the email is rejected.
        // Only the trimmed text is checked by isValidEmail. A failure shows a short toast and
        // leaves tookAction false.
        resetBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity, popUp);
                if (ValidationUtils.isValidEmail(emailET.getText().toString().trim())) {
                    // start call
                    tookAction[0] = true;
                    resetBT.requestFocus();
                    forgotPasswordCallbacks.onPasswordReset(emailET.getText().toString(), relativeLayoutAnimation);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.email_invalid), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A dismiss before any accepted reset request is reported, always with false.
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!tookAction[0]) {
                    forgotPasswordCallbacks.onPopupDismiss(tookAction[0]);
                }
            }
        });

        setPopupVisible(popUp, view, activity);

        return popUp;
    }

    /**
     * Offers camera or gallery as the picture source. onGalleryClick gets true for the camera and
     * false for the gallery. Neither button closes the popup, so the caller closes it with the
     * returned window. Tapping the container closes it without a callback.
     */
    public static PopupWindow showGalleryPopUp(final Activity activity, final GalleryPopupCallback galleryPopupCallback) {
        // init the popup
        final PopupWindow popUp = new PopupWindow(activity);

        // inflate the popup xml
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflaterAndroid.inflate(R.layout.popup_gallery, null);

        LinearLayout popupContent = view.findViewById(R.id.popup_container);
        FloatingActionButton cameraFab = view.findViewById(R.id.popup_open_camera_fab);
        FloatingActionButton galleryFab = view.findViewById(R.id.popup_open_gallery_fab);

        popupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
            }
        });

        cameraFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryPopupCallback.onGalleryClick(true);
            }
        });

        galleryFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryPopupCallback.onGalleryClick(false);
            }
        });

        setPopupVisible(popUp, view, activity);

        return popUp;
    }

    /**
     * Asks whether to restart or resume a video. Neither button closes the popup and no
     * tap-outside listener is set, so it stays until the caller dismisses the returned window.
     */
    public static PopupWindow showResumeVideo(Activity activity, final ResumeVideoCallbacks callbacks) {
        final PopupWindow popupWindow = new PopupWindow(activity);

        // inflate the popup xml
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflaterAndroid.inflate(R.layout.popup_resume_video, null);

        Button restartBT = view.findViewById(R.id.restart_bt);
        Button resumeBT = view.findViewById(R.id.resume_bt);

        restartBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onRestartVideo();
            }
        });

        resumeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onResumeVideo();
            }
        });

        setPopupVisible(popupWindow, view, activity);

        return popupWindow;
    }


    /**
     * Hides the soft keyboard using the popup content view's window token, because the fields
     * belong to the popup's window. Does nothing when the popup or its content view is null.
     */
    private static void closeKeyboard(Activity activity, PopupWindow popUp) {
        if (popUp != null && popUp.getContentView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(popUp.getContentView().getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromInputMethod(popUp.getContentView().getWindowToken(), 0);
        }
    }

    /**
     * All settings are applied before showAtLocation, because PopupWindow uses them when it is
     * shown. Calling setFocusable afterwards would need update() to take effect.
     */
    private static void setPopupVisible(PopupWindow popUp, View view, Activity activity) {
        popUp.setContentView(view);

        // MATCH_PARENT in both directions makes the popup cover the whole window, so the container
        // acts as the full-screen background that the tap-to-dismiss listeners rely on.
        popUp.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popUp.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup's text fields take keyboard input and lets the popup receive
        // key events such as back.
        popUp.setFocusable(true);

        BitmapDrawable bitmapDrawable =
                new BitmapDrawable(activity.getResources(),
                        BitmapFactory.decodeResource(activity.getResources(),
                                R.color.black_55));
        popUp.setBackgroundDrawable(bitmapDrawable);
        // Shown at offset 0,0 from the top-start corner. Combined with the full-size layout, this
        // covers the whole activity window.
        popUp.showAtLocation(view, Gravity.TOP | Gravity.START, 0, 0);
    }
}
