/*
 * Sends a password change for the account and reports plain success or an Error through
 * ChangePasswordRequestsCallback. The auth token, email, old and new password go out in that
 * order. A 2xx status counts as success, HTTP errors are parsed into an Error, and transport
 * failures pass null.
 */
package com.brinerix.av.api.tva.requests;

import com.google.gson.JsonObject;
import com.brinerix.av.api.tva.TvaEndpointInterface;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.Error;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordRequests {

    /**
     * onPasswordChangeFailed may receive null when no HTTP response arrived, so implementers must
     * null-check it.
     */
    public interface ChangePasswordRequestsCallback{
        public void onPasswordChange();
        public void onPasswordChangeFailed(Error error);
    }

    /**
     * Sends the account's email with the old and the new password; no check happens here.
     */
    public static void changePassword(final ChangePasswordRequestsCallback requestsCallback, String authToken, String email, String oldPassword, String newPassword){
        Call<JsonObject> changePasswordReq = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).changePassword(authToken,
                email,
                oldPassword,
                newPassword);
        changePasswordReq.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // The response body is ignored; the status alone decides success.
                    requestsCallback.onPasswordChange();
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    requestsCallback.onPasswordChangeFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                requestsCallback.onPasswordChangeFailed(null);
            }
        });
    }
}
