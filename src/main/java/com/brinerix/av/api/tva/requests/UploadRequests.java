/*
 * Wraps two upload calls to the TVA endpoint behind callback interfaces: sending a multipart file
 * with its project token, title and thumbnail, and fetching the list of the user's uploads. Each
 * method builds the endpoint from the shared Retrofit instance and enqueues the call. It therefore
 * returns at once, and the result arrives later through the callback. A successful HTTP status
 * goes to the success method, and any other status is parsed into an Error by TvaJsonParser. A
 * transport failure reports a null Error, so callbacks must accept null.
 */
package com.brinerix.av.api.tva.requests;

import com.google.gson.JsonObject;
import com.brinerix.av.api.RequestData;
import com.brinerix.av.api.tva.TvaEndpointInterface;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.Error;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadRequests {
    public static final String TAG = UploadRequests.class.getCanonicalName();

    public interface UploadRequestsCallback {
        void onUploadSuccess(String message);

        void onUploadFailed(Error error);
    }

    /**
     * Sends the upload asynchronously. The endpoint takes title before file, so the argument order
     * in the call differs from this method's parameter order.
     */
    public static void sendFile(final UploadRequestsCallback uploadRequestsCallback,
                                String authToken,
                                RequestBody projectToken,
                                MultipartBody.Part file,
                                RequestBody title,
                                MultipartBody.Part thumbnail) {
        RetrofitUtil
                .getTVARetrofitInstance()
                .create(TvaEndpointInterface.class)
                .sendFile(authToken, projectToken, title, file, thumbnail)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The response body is not read on success, so onUploadSuccess always
                            // receives a null message.
                            uploadRequestsCallback.onUploadSuccess(null);
                        } else {
                            // Non-successful status: the error response is handed to the parser to
                            // build an Error for the caller.
                            Error error = TvaJsonParser.parseError(response);
                            uploadRequestsCallback.onUploadFailed(error);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network or conversion failure: no Error is built and the Throwable is
                        // not passed on, so the callback sees null.
                        uploadRequestsCallback.onUploadFailed(null);

                    }
                });
    }

    public interface UploadListRequestsCallback {
        void onUploadListSuccess(ArrayList<Content> contentList);

        void onUploadListError(Error error);
    }

    /**
     * Requests the user's uploads using the device name and grid limit from RequestData, and
     * passes the parsed Content list to the callback.
     */
    public static void getUploadsList(final UploadListRequestsCallback uploadListRequestsCallback, String authToken) {
        RetrofitUtil
                .getTVARetrofitInstance()
                .create(TvaEndpointInterface.class)
                .getUsersUploadsList(authToken, "SITE_ID_PLACEHOLDER", RequestData.DEVICE_NAME, RequestData.LIMIT_GRID)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The whole response body goes to the parser, unlike the user-details
                            // request, which picks out a data object itself.
                            ArrayList<Content> content = TvaJsonParser.parseContentListUpload(response.body());
                            uploadListRequestsCallback.onUploadListSuccess(content);
                        } else {
                            Error error = TvaJsonParser.parseError(response);
                            uploadListRequestsCallback.onUploadListError(error);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // As in sendFile, a transport failure reports a null Error rather than the
                        // Throwable.
                        uploadListRequestsCallback.onUploadListError(null);

                    }
                });
    }

}
