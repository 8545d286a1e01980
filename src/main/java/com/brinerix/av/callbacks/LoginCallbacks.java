/*
 * A single callback for an email and password login request.
 */
package com.brinerix.av.callbacks;

public interface LoginCallbacks {

    void onEmailLogin(String email, String password);
}
