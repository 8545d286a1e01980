package com.brinerix.av.api.tva.requests;

import com.google.gson.JsonObject;
import com.brinerix.av.api.tva.TvaEndpointInterface;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Error;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Menu requests; both methods report through the same callback and use the request code to tell
 * their results apart.
 */
public class MenuRequests {

    public static final String TAG = "com.brinerix.av.api.tva.requests.MenuRequests";

    public interface MenuRequestsCallbacks{
        public void onMenuSuccessful(int requestCode, ArrayList<DrawerMenuItem> menuItemArrayList);
        public void onContentFailed(Error error);
    }

    /**
     * The full menu list is requested with the final argument 1000, and the "data" array of the
     * body is parsed.
     */
    public static void getMenus(final MenuRequestsCallbacks menuRequestsCallbacks, String authToken){
        Call<JsonObject> contentCall = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class)
                .getMenus(authToken,
                "YOUR_PROJECT_ID",
                "android",
                1000);
        contentCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    JsonObject jsonObject = response.body();
                    ArrayList<DrawerMenuItem> itemArrayList = TvaJsonParser.parseMenuItems(jsonObject.get("data").getAsJsonArray());
                    // request code 20: full menu list
                    menuRequestsCallbacks.onMenuSuccessful(20, itemArrayList);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    menuRequestsCallbacks.onContentFailed(error);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                menuRequestsCallbacks.onContentFailed(null);
            }
        });
    }

    /**
     * A single menu is parsed from the "data" object and wrapped in a one-element list, so
     * onMenuSuccessful always receives a list.
     */
    public static void getMenuItem(final MenuRequestsCallbacks menuRequestsCallbacks, String authToken, String menuId){
        // Here the project id comes before authToken, the reverse of getMenus.
        Call<JsonObject> menuCall = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).getMenuItem(menuId,
                "YOUR_PROJECT_ID",
                authToken,
                "android",
                20);
        menuCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    JsonObject jsonObject = response.body();
                    ArrayList<DrawerMenuItem> itemArrayList = new ArrayList<>();
                    itemArrayList.add(TvaJsonParser.parseMenuContents(jsonObject.get("data").getAsJsonObject()));
                    // request code 21: single menu page
                    menuRequestsCallbacks.onMenuSuccessful(21, itemArrayList);
                } else {
                    Error error = TvaJsonParser.parseError(response);
                    menuRequestsCallbacks.onContentFailed(error);
                }
            }

            // Both methods report network failures as a null Error.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                menuRequestsCallbacks.onContentFailed(null);
            }
        });
    }
}
