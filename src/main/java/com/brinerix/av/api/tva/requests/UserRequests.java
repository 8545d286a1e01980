/*
 * Fetches a user's details by email from the TVA endpoint and turns the response into a User. The
 * call is enqueued, so the result comes back later through UserRequestsCallback. On success, the
 * data object is parsed and the caller's refresh token is attached. An error status is parsed into
 * an Error, and a transport failure reports null.
 */
package com.brinerix.av.api.tva.requests;

import com.google.gson.JsonObject;
import com.brinerix.av.api.tva.TvaEndpointInterface;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.Error;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRequests {
    public final static String TAG = UserRequests.class.getCanonicalName();

    public interface UserRequestsCallback {
        void onUserSuccess(User user);

        void onUserFailed(Error error);
    }

    /**
     * refreshToken is not sent with the request; it is only stored on the parsed User, so the
     * result carries the refresh token the caller already had.
     */
    public static void getUserDetails(final UserRequestsCallback userRequestsCallback,
                                      String authToken,
                                      final String refreshToken,
                                      String email) {
        RetrofitUtil
                .getTVARetrofitInstance()
                .create(TvaEndpointInterface.class)
                .getUserDetails(authToken, email)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The user fields are read from the top-level data object, so this
                            // line requires a non-null body that has that key.
                            JsonObject jsonObject = response.body().get("data").getAsJsonObject();
                            User user = TvaJsonParser.parseUserDetails(jsonObject);
                            user.setRefreshToken(refreshToken);
                            userRequestsCallback.onUserSuccess(user);
                        } else {
                            Error error = TvaJsonParser.parseError(response);
                            userRequestsCallback.onUserFailed(error);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        userRequestsCallback.onUserFailed(null);

                    }
                });
    }
}
