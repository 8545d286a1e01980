/*
 * Wraps four asset calls to the TVA service: one asset's details, a playlist, storing a playback
 * bookmark, and the live stream. Each static method builds a Retrofit call from the shared TVA
 * instance and enqueues it, so it runs asynchronously. It then reports through one of the callback
 * interfaces declared here. TvaJsonParser turns successful bodies into model objects and turns
 * HTTP error responses into an Error. Transport failures reach the failure method with a null
 * Error, and no state is kept between calls.
 */
package com.brinerix.av.api.tva.requests;

import com.google.gson.JsonObject;
import com.brinerix.av.api.RequestData;
import com.brinerix.av.api.tva.TvaEndpointInterface;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.Error;
import com.brinerix.av.objects.Playlist;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssetRequests {

    /**
     * Result of getAssetDetails; onAssetFailed receives null when the call failed before any HTTP
     * response arrived, so implementers must null-check the Error.
     */
    public interface AssetRequestsCallback{
        public void onAssetSuccess(Content content);
        public void onAssetFailed(Error error);
    }

    /**
     * Result of getPlaylistById, with the same null Error rule on transport failure.
     */
    public interface PlaylistRequestsCallback{
        public void onPlaylistSuccess(Playlist playlist);
        public void onPlaylistFailed(Error error);
    }

    /**
     * Bookmark writes carry nothing back; success only means the server answered with a 2xx
     * status.
     */
    public interface BookmarkSendCallbacks{
        public void onBookmarkSend();
        public void onBookmarkFailed(Error error);
    }

    /**
     * Result of getLiveStreamUrl; onLiveStreamFail can receive an Error parsed from a 2xx response
     * whose body lacked usable data, or null on transport failure.
     */
    public interface LivestreamCallback{
        public void onLiveStreamSuccessful(Content content);
        public void onLiveStreamFail(Error error);
    }

    /**
     * The limit LIMIT_CAROUSEL is passed as is; the parsed Content comes from the
     * "data" object of the response body.
     */
    public static void getAssetDetails(final AssetRequestsCallback assetRequestsCallback, String id, String authToken){
        // The auth token comes first and the asset id second; getPlaylistById passes project id
        // before id, so argument order must follow each endpoint method.
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).getAssetById(authToken,
                id,
                "YOUR_PROJECT_ID",
                RequestData.DEVICE_NAME,
                RequestData.LIMIT_CAROUSEL);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // Expects a successful body to hold a "data" object; only that nested object,
                    // not the whole wrapper, is given to the parser.
                    Content content = TvaJsonParser.parseContent(response.body().get("data").getAsJsonObject());
                    assetRequestsCallback.onAssetSuccess(content);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    assetRequestsCallback.onAssetFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failure such as no connectivity or a timeout: there is no response to
                // parse, so null is passed instead of an Error.
                assetRequestsCallback.onAssetFailed(null);
            }
        });
    }

    public static void getPlaylistById(final PlaylistRequestsCallback playlistRequestsCallback, String id, String authToken){
        // Playlists are requested with LIMIT_GRID, while asset details use LIMIT_CAROUSEL.
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).getPlaylistById(authToken,
                "YOUR_PROJECT_ID",
                id,
                RequestData.DEVICE_NAME,
                RequestData.LIMIT_GRID);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    Playlist playlist = TvaJsonParser.parsePlaylist(response.body().get("data").getAsJsonObject());
                    playlistRequestsCallback.onPlaylistSuccess(playlist);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    playlistRequestsCallback.onPlaylistFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                playlistRequestsCallback.onPlaylistFailed(null);
            }
        });
    }

    /**
     * The playback position is sent unchanged as an int; no range check happens here.
     */
    public static void setBookmark(final BookmarkSendCallbacks bookmarkSendCallbacks, String authToken, String id, int position){
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).setBookmark(authToken,
                id,
                position);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    bookmarkSendCallbacks.onBookmarkSend();
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    bookmarkSendCallbacks.onBookmarkFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                bookmarkSendCallbacks.onBookmarkFailed(null);
            }
        });
    }

    public static void getLiveStreamUrl(final LivestreamCallback livestreamCallback){
        // Needs no auth token or asset id; only the project id and device name are sent.
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).getLiveStreamUrl("YOUR_PROJECT_ID", RequestData.DEVICE_NAME);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // Success needs a 2xx status, a body, a "data" key and a non-empty array under it.
                // If any part is missing, parseError runs even on a 2xx status.
                if(response.isSuccessful() && jsonObject != null && jsonObject.has("data") && jsonObject.get("data").getAsJsonArray()!= null && jsonObject.get("data").getAsJsonArray().size() > 0){
                    // Unlike the other parsers here, parseLiveStream receives the whole body, not
                    // the "data" element.
                    Content content = TvaJsonParser.parseLiveStream(jsonObject);
                    livestreamCallback.onLiveStreamSuccessful(content);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    livestreamCallback.onLiveStreamFail(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                livestreamCallback.onLiveStreamFail(null);
            }
        });
    }
}
