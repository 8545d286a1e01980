/*
 * An email login form that checks both fields and then chains two requests. loginEmailPassword
 * runs first; on success it hands its tokens, with the email kept in mEmail, to getUserDetails,
 * and that call's success stores the user and pops back. onEmailLogin turns the loading indicator
 * on, and each final callback turns it off. Both failure paths log out first. The callbacks can
 * arrive after the fragment has left its activity, so any work after the loading call is skipped
 * when getActivity is null.
 */
package com.brinerix.av.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.UserRequests;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.callbacks.LoginCallbacks;
import com.brinerix.av.objects.Error;
import com.brinerix.av.utils.ValidationUtils;

/**
 * Email login screen opened from the settings. The fields are checked as in the login popup; a
 * successful login fetches the user's details, stores the user and goes back to the settings.
 */
public class FragmentLogin extends Fragment implements LoginCallbacks,
        AuthenticationRequests.LoginRequestCallbacks, UserRequests.UserRequestsCallback {

    public static String TAG = FragmentLogin.class.getCanonicalName();

    /**
     * The host activity, cast in onCreateView, which throws ClassCastException if the activity
     * does not implement ActivityCallbacks. Every callback uses it before the activity check, and
     * the login button is the only path that starts a request, so it is always set before a
     * request runs.
     */
    private ActivityCallbacks mActivityCallbacks;
    /**
     * Kept when login starts, because onLoginSuccess receives only the tokens while the details
     * request also needs the email.
     */
    private String mEmail;

    public static FragmentLogin newInstance() {
        return new FragmentLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mActivityCallbacks = (ActivityCallbacks) getActivity();

        final TextInputEditText emailET = view.findViewById(R.id.login_email);
        final TextInputEditText passwordET = view.findViewById(R.id.login_password);
        final TextInputLayout emailTIL = view.findViewById(R.id.email_TIL);
        final TextInputLayout passwordTIL = view.findViewById(R.id.password_TIL);
        final Button loginBT = view.findViewById(R.id.login_bt);

        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed even when validation then fails.
                mActivityCallbacks.closeKeyboard();
                // The || stops at the first invalid field: with a bad email the password field is
                // not checked, so only the email error is shown.
                if (!ValidationUtils.isValid(emailTIL, emailET, ValidationUtils.TYPE_EMAIL)
                        || !ValidationUtils.isValid(passwordTIL, passwordET, ValidationUtils.TYPE_PASSWORD)) {
                    return;
                }
                onEmailLogin(emailET.getText().toString(), passwordET.getText().toString());
            }
        });

        return view;
    }

    @Override
    public void onEmailLogin(String email, String password) {
        mEmail = email;
        mActivityCallbacks.setIsLoading(true);
        AuthenticationRequests.loginEmailPassword(this, email, password);
        // The event is sent as the request starts, so failed attempts are counted as well.
        mActivityCallbacks.sendLoginAnalytics("mail");
    }

    @Override
    public void onLoginSuccess(int requestCode, User user) {
        // Loading stays on across this second request; onUserSuccess or onUserFailed turns it off.
        UserRequests.getUserDetails(this, user.getAccessToken(), user.getRefreshToken(), mEmail);
    }

    @Override
    public void onLoginFailed(Error e) {
        // Logging out comes before the activity check, so stored user state is cleared even when
        // the fragment is detached.
        UserManager.logout();
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) {
            return;
        }
        // A null error falls back to the generic login message.
        App.toastShort(e != null ? e.getMessage() : App.getInstance().getString(R.string.error_login));
    }

    @Override
    public void onUserSuccess(User user) {
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) {
            return;
        }
        UserManager.createUser(user);
        // Back to the settings, which are built again for the logged-in user.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onUserFailed(Error e) {
        UserManager.logout();
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) {
            return;
        }
        App.toastShort(e != null ? e.getMessage() : App.getInstance().getString(R.string.error_user_details));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlocks the side menu that onResume locked, so it is locked only while this screen is
        // resumed.
        mActivityCallbacks.setSideMenuLock(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityCallbacks.setActionBarTitle(getString(R.string.login));
        mActivityCallbacks.setSideMenuLock(true);
        mActivityCallbacks.displayBackButton(true);
    }
}
