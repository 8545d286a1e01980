/*
 * Adds, lists and removes favourite assets through the TVA service. Adding and listing share
 * FavoritesAssetRequestCallbacks: onFavoriteSuccess carries a parsed list after a list request but
 * null after an add. Deletion has its own callback. Each method enqueues one Retrofit call and
 * reports a parsed Error for HTTP failures and null for transport failures.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesAssetRequests {

    /**
     * Shared by addAssetToFavorite and getFavoritesList; no request code is passed, and the list
     * is null after an add, so implementers must handle a null list.
     */
    public interface FavoritesAssetRequestCallbacks{
        public void onFavoriteSuccess(ArrayList<Content> contents);
        public void onFavoriteFailed(Error error);
    }

    public interface DeleteFavoritesAssetCallbacks{
        public void onDeleteSuccess();
        public void onDeleteError(Error error);
    }

    /**
     * Only the auth token and asset id are sent; no project id or device name.
     */
    public static void addAssetToFavorite(final FavoritesAssetRequestCallbacks favoritesAssetRequestCallbacks, String authToken, String assetId){
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).addAssetFavorite(
                authToken,
                assetId);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // Null is passed because the add response body is not parsed; callers must
                    // guard before iterating the list.
                    favoritesAssetRequestCallbacks.onFavoriteSuccess(null);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    favoritesAssetRequestCallbacks.onFavoriteFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                favoritesAssetRequestCallbacks.onFavoriteFailed(null);
            }
        });
    }

    public static void getFavoritesList(final FavoritesAssetRequestCallbacks favoritesAssetRequestCallbacks, String authToken){
        // The list is requested with LIMIT_GRID, the same limit used for playlists and search.
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).getUsersFavoriteList(
                authToken,
                "YOUR_PROJECT_ID",
                RequestData.DEVICE_NAME,
                RequestData.LIMIT_GRID);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // Expects "data" to be a JSON array; parseContentList turns its entries into
                    // the Content list.
                    ArrayList<Content> contents = TvaJsonParser.parseContentList(response.body().get("data").getAsJsonArray());
                    favoritesAssetRequestCallbacks.onFavoriteSuccess(contents);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    favoritesAssetRequestCallbacks.onFavoriteFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                favoritesAssetRequestCallbacks.onFavoriteFailed(null);
            }
        });
    }

    /**
     * Removal is keyed by asset id alone, and success carries nothing back.
     */
    public static void deleteFavorite(final DeleteFavoritesAssetCallbacks deleteFavoritesAssetCallbacks, String authToken, String assetId){
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).deleteFavoriteAsset(
                authToken,
                assetId);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    deleteFavoritesAssetCallbacks.onDeleteSuccess();
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    deleteFavoritesAssetCallbacks.onDeleteError(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                deleteFavoritesAssetCallbacks.onDeleteError(null);
            }
        });
    }
}
