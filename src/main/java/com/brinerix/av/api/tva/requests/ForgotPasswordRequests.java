/*
 * Asks the TVA service to send a password reset email for the given address. Only the project id
 * and the email are sent, with no auth token. A 2xx status counts as the email being sent, HTTP
 * errors are parsed into an Error, and transport failures pass null.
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

public class ForgotPasswordRequests {

    public interface ForgotPasswordRequestsCallback{
        public void onEmailSendSuccess();
        public void onEmailSendFailed(Error error);
    }

    public static void forgotPassword(final ForgotPasswordRequestsCallback passwordCallbacks, String email){
        Call<JsonObject> resetPasswordCall = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).forgotPassword("YOUR_PROJECT_ID",
                email);
        resetPasswordCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is not read; the status alone decides which callback runs.
                if (response.isSuccessful()) {
                    passwordCallbacks.onEmailSendSuccess();
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    passwordCallbacks.onEmailSendFailed(error);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No response exists on transport failure, so the callback receives null rather
                // than an Error.
                passwordCallbacks.onEmailSendFailed(null);
            }
        });
    }
}
