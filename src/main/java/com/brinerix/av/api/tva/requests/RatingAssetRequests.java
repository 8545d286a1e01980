/*
 * Submits a rating for one asset to the TVA service and reports success or failure through
 * RatingAssetRequestsCallback. The rating int goes out unchanged, with no range check here.
 * Success is any 2xx status, HTTP errors become a parsed Error, and transport failures pass null.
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

public class RatingAssetRequests {

    public interface RatingAssetRequestsCallback{
        public void onRatingSuccess();
        public void onRatingFailed(Error error);
    }

    public static void ratingAsset(final RatingAssetRequestsCallback ratingAssetRequestsCallback, String authToken, String assetId, int rating){
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).ratingAsset(
                authToken,
                assetId,
                rating);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // The response body is ignored, so nothing from the server's answer reaches
                    // the caller on success.
                    ratingAssetRequestsCallback.onRatingSuccess();
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    ratingAssetRequestsCallback.onRatingFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ratingAssetRequestsCallback.onRatingFailed(null);
            }
        });
    }
}
