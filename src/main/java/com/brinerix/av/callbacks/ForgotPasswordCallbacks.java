/*
 * Callbacks a password reset popup reports: reset requests and dismissal.
 */
package com.brinerix.av.callbacks;

import android.widget.RelativeLayout;

public interface ForgotPasswordCallbacks {

    void onPasswordReset(String email, RelativeLayout parent);
    void onPopupDismiss(boolean tookAction);
}
