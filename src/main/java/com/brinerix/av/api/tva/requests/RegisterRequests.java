/*
 * Creates a user account by passing a caller-built JsonObject to the TVA createUser endpoint.
 * Unlike the other requests here, nothing such as a project id or device name is added, so the
 * object must already hold every field to send. A 2xx status triggers onRegisterSuccess, HTTP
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

public class RegisterRequests {

    public interface RegisterRequestsCallback{
        public void onRegisterSuccess();
        public void onRegisterFailed(Error error);
    }

    public static void createUser(final RegisterRequestsCallback registerRequestsCallback, JsonObject object){
        Call<JsonObject> createUserRequest = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).createUser(object);
        createUserRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // No User is parsed from the response, so onRegisterSuccess carries nothing.
                    registerRequestsCallback.onRegisterSuccess();
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    registerRequestsCallback.onRegisterFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                registerRequestsCallback.onRegisterFailed(null);
            }
        });
    }

}
