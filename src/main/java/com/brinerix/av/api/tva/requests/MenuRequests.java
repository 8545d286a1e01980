/*
 * Loads menus from the TVA service, either the full list or the contents of one menu. Both methods
 * report through the same MenuRequestsCallbacks and tag the result with a RequestData request
 * code, so one listener can tell the two loads apart. Results always arrive as an ArrayList of
 * DrawerMenuItem, and the single-menu case wraps its one item in a list. HTTP errors are parsed
 * into an Error, and transport failures pass null to onContentFailed.
 */
package com.brinerix.av.api.tva.requests;

import com.google.gson.JsonObject;
import com.brinerix.av.api.RequestData;
import com.brinerix.av.api.tva.TvaEndpointInterface;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Error;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuRequests {

    public static final String TAG = "com.brinerix.av.api.tva.requests.MenuRequests";

    /**
     * onContentFailed serves failures of both getMenus and getMenuItem, and its Error may be null.
     */
    public interface MenuRequestsCallbacks{
        public void onMenuSuccessful(int requestCode, ArrayList<DrawerMenuItem> menuItemArrayList);
        public void onContentFailed(Error error);
    }

    public static void getMenus(final MenuRequestsCallbacks menuRequestsCallbacks, String authToken){
        Call<JsonObject> contentCall = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class)
                .getMenus(authToken,
                "YOUR_PROJECT_ID",
                RequestData.DEVICE_NAME,
                1000);
        contentCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    JsonObject jsonObject = response.body();
                    // Full load: "data" must be an array, which parseMenuItems turns into the list
                    // of menu items.
                    ArrayList<DrawerMenuItem> itemArrayList = TvaJsonParser.parseMenuItems(jsonObject.get("data").getAsJsonArray());
                    menuRequestsCallbacks.onMenuSuccessful(RequestData.GET_MENU_ITEMS_REQUEST_CODE, itemArrayList);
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

    public static void getMenuItem(final MenuRequestsCallbacks menuRequestsCallbacks, String menuId, String authToken){
        // menuId sits between the project id and the device name, and this request uses
        // LIMIT_CAROUSEL as its limit.
        Call<JsonObject> menuCall = RetrofitUtil.getTVARetrofitInstance().create(TvaEndpointInterface.class).getMenuItem(authToken,
                "YOUR_PROJECT_ID",
                menuId,
                RequestData.DEVICE_NAME,
                RequestData.LIMIT_CAROUSEL);
        menuCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    JsonObject jsonObject = response.body();
                    ArrayList<DrawerMenuItem> itemArrayList = new ArrayList<>();
                    // Single menu: "data" is one object. Wrapping it in a one-element list lets
                    // this reuse onMenuSuccessful, and GET_MENU_ITEM_REQUEST_CODE tells the
                    // listener that index 0 holds the requested menu.
                    itemArrayList.add(TvaJsonParser.parseMenuContents(jsonObject.get("data").getAsJsonObject()));
                    menuRequestsCallbacks.onMenuSuccessful(RequestData.GET_MENU_ITEM_REQUEST_CODE, itemArrayList);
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
}
