/*
 * Binds FragmentMyAccount's view fields to their ids in the given root view and routes clicks on
 * my_account_update_bt to changePassword, then undoes both in unbind. Every view except
 * scroll_view is required, and a missing one throws during construction. scroll_view may be
 * absent, which leaves that field null. unbind may run only once.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentMyAccount_ViewBinding implements Unbinder {

  private FragmentMyAccount target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View updatePasswordButtonView;

  @UiThread
  public FragmentMyAccount_ViewBinding(final FragmentMyAccount target, View source) {
    this.target = target;

    target.emailTV = Utils
        .findRequiredViewAsType(source, R.id.my_account_email_tv, "field 'emailTV'", TextView.class);
    target.oldPasswordET = Utils
        .findRequiredViewAsType(source, R.id.old_password, "field 'oldPasswordET'", TextInputEditText.class);
    target.newPasswordET = Utils
        .findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordET'", TextInputEditText.class);
    target.oldPasswordTIL = Utils.
        findRequiredViewAsType(source, R.id.old_password_TIL, "field 'oldPasswordTIL'", TextInputLayout.class);
    target.newPasswordTIL = Utils.
        findRequiredViewAsType(source, R.id.new_password_TIL, "field 'newPasswordTIL'", TextInputLayout.class);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.linearLayoutChangePassword = Utils.findRequiredViewAsType(source, R.id.change_password_ll, "field 'linearLayoutChangePassword'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.my_account_update_bt, "method 'changePassword'");
    updatePasswordButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling changePassword.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyAccount target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes any later unbind call throw at the check above.
    this.target = null;

    target.emailTV = null;
    target.oldPasswordET = null;
    target.newPasswordET = null;
    target.oldPasswordTIL = null;
    target.newPasswordTIL = null;
    target.scrollView = null;
    target.linearLayoutChangePassword = null;

    // Removing the listener drops the button's reference back to the fragment through the
    // anonymous class.
    updatePasswordButtonView.setOnClickListener(null);
    updatePasswordButtonView = null;
  }
}
