/*
 * Callbacks a registration popup reports: a register request and its dismissal.
 */
package com.brinerix.av.callbacks;

import android.widget.RelativeLayout;

public interface RegisterPopupCallback {

    void onRegister(String email, String password, RelativeLayout parent);

    void onPopupDismiss(boolean tookAction);
}
