/*
 * Handles account sign-in, token refresh and sign-out against the TVA service. Both login methods
 * deserialize the response straight into a User. They tag each success with a request code that
 * tells a shared listener which login route produced it: email, Facebook or the other social type.
 * The refresh call hands the returned User to UserManager before notifying the caller. Logout
 * clears the local session through UserManager whatever the server answers.
 */
package com.brinerix.av.api.tva.requests;

import com.google.gson.JsonObject;
import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.api.RequestData;
import com.brinerix.av.api.tva.TvaEndpointInterface;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.Error;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationRequests {

    public static final String TAG = "com.brinerix.av.api.tva.requests.AuthenticationRequests";

    /**
     * Request codes returned in onLoginSuccess so one LoginRequestCallbacks implementation can
     * tell the email, Facebook and other social logins apart.
     */
    private static final int EMAIL_LOGIN_REQ_CODE = 33;
    private static final int FACEBOOK_LOGIN_REQ_CODE = 34;
    private static final int GPLUS_LOGIN_REQ_CODE = 35;

    public interface LogoutRequestsCallbacks{
        public void onLogoutSuccess();
    }

    public interface LoginRequestCallbacks{
        public void onLoginSuccess(int requestCode, User user);
        public void onLoginFailed(Error error);
    }
    /**
     * Refresh callbacks carry no Error, so an HTTP failure and a transport failure look the same
     * to the caller.
     */
    public interface RefreshTokenRequestsCallback{
        public void onRefreshSuccess();
        public void onRefreshFailed();
    }

    public static void loginEmailPassword(final LoginRequestCallbacks loginRequestCallbacks, String email, String password){

        Call<User> loginRequest = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).login("YOUR_PROJECT_ID",
                email,
                password,
                RequestData.DEVICE_NAME);
        loginRequest.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.isSuccessful()){
                    User user = response.body();
                    // The User is Retrofit's deserialized body, passed on without further checks.
                    loginRequestCallbacks.onLoginSuccess(EMAIL_LOGIN_REQ_CODE, user);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    loginRequestCallbacks.onLoginFailed(error);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                loginRequestCallbacks.onLoginFailed(null);
            }
        });
    }

    public static void loginSocial(final LoginRequestCallbacks loginRequestCallbacks, String socialToken, String loginType, String tokenSecret){

        // loginType must not be null because equals is called on it. The Facebook resource string
        // gives 34, and any other value, including an unknown type, gives 35. The code is fixed
        // before the call so the anonymous callback can capture it.
        final int requestCode = loginType.equals(App.getInstance().getString(R.string.facebook_login_type)) ? FACEBOOK_LOGIN_REQ_CODE : GPLUS_LOGIN_REQ_CODE;

        // tokenSecret is passed unchanged alongside the social token and login type.
        Call<User> loginRequest = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).loginSocial("YOUR_PROJECT_ID",
                socialToken,
                loginType,
                tokenSecret);
        loginRequest.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.isSuccessful()){
                    User user = response.body();
                    loginRequestCallbacks.onLoginSuccess(requestCode, user);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    loginRequestCallbacks.onLoginFailed(error);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                loginRequestCallbacks.onLoginFailed(null);
            }
        });

    }

    public static void sendRefreshToken(String refreshToken, final RefreshTokenRequestsCallback refreshTokenRequestsCallback){
        Call<User> loginRequest = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).sendRefreshToken("YOUR_PROJECT_ID",
                refreshToken);
        loginRequest.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.isSuccessful()){
                    User user = response.body();
                    // UserManager is updated before onRefreshSuccess runs, so work started from
                    // the callback runs after the update.
                    UserManager.updateTokens(user);
                    refreshTokenRequestsCallback.onRefreshSuccess();

                } else {
                    // On an HTTP error the body is not parsed and nothing in UserManager changes
                    // here.
                    refreshTokenRequestsCallback.onRefreshFailed();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                refreshTokenRequestsCallback.onRefreshFailed();
            }
        });
    }

    public static void logout(final LogoutRequestsCallbacks logoutRequests, String authToken){
        Call<JsonObject> logoutReq = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).logout(authToken);
        logoutReq.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The local session is cleared on any server answer, including an HTTP error, and
                // onLogoutSuccess is always called. The caller never learns whether the
                // server-side logout worked.
                UserManager.logout();
                logoutRequests.onLogoutSuccess();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures get the same local logout, so signing out still completes
                // without a network.
                UserManager.logout();
                logoutRequests.onLogoutSuccess();
            }
        });
    }

}
