/*
 * Shows the signed-in user's email and lets the user change their password, with the change form
 * hidden for social-login accounts. onCreateView binds the views and wires two text watchers, a
 * keyboard Done action and a focus listener. The update button, or Done, validates both password
 * fields, turns on the host's loading state and sends the request with this fragment as its
 * callback. onPasswordChange and onPasswordChangeFailed turn the loading state off and show a
 * toast. The host activity must implement ActivityCallbacks, since onCreateView casts it.
 */
package com.brinerix.av.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.api.tva.requests.ChangePasswordRequests;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.utils.ValidationUtils;

public class FragmentMyAccount extends Fragment
    implements TextWatcher, ViewTreeObserver.OnGlobalFocusChangeListener,
    ChangePasswordRequests.ChangePasswordRequestsCallback {

  @BindView(R.id.my_account_email_tv)
  TextView emailTV;

  @BindView(R.id.old_password)
  TextInputEditText oldPasswordET;

  @BindView(R.id.new_password)
  TextInputEditText newPasswordET;

  @BindView(R.id.old_password_TIL)
  TextInputLayout oldPasswordTIL;

  @BindView(R.id.new_password_TIL)
  TextInputLayout newPasswordTIL;

  @BindView(R.id.change_password_ll)
  LinearLayout linearLayoutChangePassword;

  /**
   * The layout may lack scroll_view, so this field can be null, and the delayed scroll checks for
   * that.
   */
  @Nullable
  @BindView(R.id.scroll_view)
  ScrollView scrollView;

  public static String TAG = FragmentMyAccount.class.getCanonicalName();
  private ActivityCallbacks mActivityCallbacks;
  private boolean isAlive;

  public static FragmentMyAccount newInstance() {
    return new FragmentMyAccount();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_my_account, container, false);
    // Without this call the system would not invoke onCreateOptionsMenu for this fragment.
    setHasOptionsMenu(true);
    // Fills the @BindView fields and hooks changePassword to the update button; every field access
    // below depends on this running first.
    ButterKnife.bind(this, rootView);
    linearLayoutChangePassword.setVisibility(UserManager.getUser().isLoginSocial() ? View.GONE : View.VISIBLE);
    // A ClassCastException here means the host activity does not implement ActivityCallbacks.
    mActivityCallbacks = (ActivityCallbacks) getActivity();
    emailTV.setText(UserManager.getUser().getEmail());
    // One watcher serves both fields, so typing in either field clears the error shown on both.
    oldPasswordET.addTextChangedListener(this);
    newPasswordET.addTextChangedListener(this);
    newPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the new-password keyboard hides the keyboard and simulates a click on the update
        // button, which leads to changePassword; returning true marks the action as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          mActivityCallbacks.closeKeyboard();
          rootView.findViewById(R.id.my_account_update_bt).performClick();
          return true;
        }
        return false;
      }
    });

    // Added once: the window's tree observer serves both fields once the view is attached, and
    // onDestroyView removes it again.
    ViewTreeObserver vto = oldPasswordET.getViewTreeObserver();
    vto.addOnGlobalFocusChangeListener(this);

    return rootView;
  }

  @OnClick(R.id.my_account_update_bt)
  public void changePassword() {
    mActivityCallbacks.closeKeyboard();
    // Both fields must pass the password check; the && stops at the first failure, so
    // the new-password field is left unchecked until the old one passes.
    if (ValidationUtils.isValid(oldPasswordTIL, oldPasswordET, ValidationUtils.TYPE_PASSWORD) &&
        ValidationUtils.isValid(newPasswordTIL, newPasswordET, ValidationUtils.TYPE_PASSWORD)) {
      // The loading state stays on until one of the two request callbacks turns it off.
      mActivityCallbacks.setIsLoading(true);
      // The email sent is read back from the TextView, which holds the user's email set in
      // onCreateView.
      ChangePasswordRequests.changePassword(this, UserManager.getUser().getUserToken(),
          emailTV.getText().toString(),
          oldPasswordET.getText().toString(), newPasswordET.getText().toString());
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Turning errors off on each edit removes messages left by a failed validation.
    newPasswordTIL.setErrorEnabled(false);
    oldPasswordTIL.setErrorEnabled(false);
  }

  @Override
  public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    if ((newFocus) instanceof TextInputEditText) {
      // Scroll the password fields into view shortly after one of them gains focus.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (scrollView != null) {
            // Scrolls vertically to the old-password layout's Y offset within its parent, with the
            // horizontal position fixed at 0.
            scrollView.smoothScrollTo(0, (int) oldPasswordTIL.getY());
          }
        }
      }, 200);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Menu.removeItem does nothing when the search item is absent; no_icon is then added in its
    // place.
    menu.removeItem(R.id.action_search);
    inflater.inflate(R.menu.no_icon, menu);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    oldPasswordET.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    isAlive = false;
    // Unlocks the side menu that onResume locked, so other screens get it back.
    mActivityCallbacks.setSideMenuLock(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    isAlive = true;
    mActivityCallbacks.setActionBarTitle(getString(R.string.my_account));
    mActivityCallbacks.setSideMenuLock(true);
    mActivityCallbacks.displayBackButton(true);
  }

  @Override
  public void onPasswordChange() {
    mActivityCallbacks.setIsLoading(false);
    App.toastShort(App.getInstance().getString(R.string.success_change_password));
  }

  @Override
  public void onPasswordChangeFailed(com.brinerix.av.objects.Error error) {
    mActivityCallbacks.setIsLoading(false);
    // A server error message is preferred; with a null error a fixed failure string is shown
    // instead.
    App.toastShort(error != null ? error.getMessage() : App.getInstance().getString(R.string.error_change_password));
  }
}
