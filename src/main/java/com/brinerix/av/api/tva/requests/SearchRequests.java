/*
 * Runs a text search against the TVA service and returns the matching assets as Content objects.
 * The query goes out with the project id, device name and LIMIT_GRID as the limit. A 2xx body is
 * handed whole to parseContentListSearch. HTTP errors become a parsed Error, and transport
 * failures pass null to onSearchFailed.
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

public class SearchRequests {

    public interface SearchRequestsCallback{
        public void onSearchSuccess(ArrayList<Content> contents);
        public void onSearchFailed(Error error);
    }

    /**
     * The query is passed unchanged; no trimming or empty check happens here, so an empty string
     * still sends a request.
     */
    public static void search(final SearchRequestsCallback searchRequestsCallback, String query){
        Call<JsonObject> request = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class)
                .search("YOUR_PROJECT_ID", query, RequestData.DEVICE_NAME,
                        RequestData.LIMIT_GRID);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    // Unlike getFavoritesList, the whole body goes to a search-specific parser
                    // instead of the "data" array being extracted first.
                    ArrayList<Content> contents = TvaJsonParser.parseContentListSearch(response.body());
                    searchRequestsCallback.onSearchSuccess(contents);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    searchRequestsCallback.onSearchFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                searchRequestsCallback.onSearchFailed(null);
            }
        });

    }
}
