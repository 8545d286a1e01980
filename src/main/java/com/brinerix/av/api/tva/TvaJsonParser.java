/*
 * Turns Gson JSON trees from the TVA backend into the app's model objects: drawer menu items,
 * playlists, content items, static pages, users and errors. Most parsers read a field only when it
 * is present and non-null, and otherwise use a fixed default or a localized placeholder from the
 * app's resources, so a missing key still yields an object. Parsing nests: menu contents go
 * through parsePlaylist, which calls parseContentList, which calls parseContent for each asset,
 * and parseContent recurses into related assets. Menu contents are then reshaped by playlist type,
 * trimming channel and grid playlists and ordering the rest by place. Every member is static and
 * no mutable state is shared between calls.
 */
package com.brinerix.av.api.tva;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Error;
import com.brinerix.av.objects.Playlist;
import com.brinerix.av.objects.Setting;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class TvaJsonParser {

    public static final String TAG = TvaJsonParser.class.getName();

    /**
     * Parses each array element as a menu item and returns them ordered by their place value. Each
     * element must be a JSON object, because getAsJsonObject is called on it directly.
     */
    public static ArrayList<DrawerMenuItem> parseMenuItems(JsonArray contentArray) {
        ArrayList<DrawerMenuItem> itemsArray = new ArrayList<>();

        for (int i = 0; i < contentArray.size(); i++) {
            itemsArray.add(parseMenuItem(contentArray.get(i).getAsJsonObject()));
        }
        // Collections.sort is stable, so items with equal place keep their array order. Items with
        // no place get 0 from parseMenuItem and sort ahead of any positive place.
        Collections.sort(itemsArray, new Comparator<DrawerMenuItem>() {
            @Override
            public int compare(DrawerMenuItem o1, DrawerMenuItem o2) {
                return Integer.compare(o1.getPlace(), o2.getPlace());
            }
        });
        return itemsArray;
    }

    /**
     * Tablet home layout: the channel playlist and the grid playlist are merged into one combined
     * playlist, and every other playlist follows in array order with no sorting. If several
     * playlists share the channel or grid type, the last one in the array wins.
     */
    private static DrawerMenuItem parseHomeMenuItemTablet(JsonObject menuItem) {
        Playlist channelPlaylist = new Playlist("myHomeGridAndChannelTabletPlaylist", "myHomeGridAndChannelTabletPlaylist", Playlist.TYPE_CHANNEL_AND_GRID, 0, false);
        ArrayList<Playlist> playlistHomeTablet = new ArrayList<>();
        ArrayList<Playlist> playlists = new ArrayList<>();
        Playlist mPlaylistChannels = null, mPlaylistGrids = null;
        // Without a playlist key, both channel and grid stay null, so the result holds only an
        // empty list of playlists.
        if (menuItem.has("playlist") && !menuItem.get("playlist").isJsonNull()) {
            JsonArray contentsArray = menuItem.get("playlist").getAsJsonArray();
            for (int i = 0; i < contentsArray.size(); i++) {
                Playlist playlist = parsePlaylist(contentsArray.get(i).getAsJsonObject());
                if (playlist.getType().equals(Playlist.TYPE_CHANNEL)) {
                    mPlaylistChannels = playlist;
                } else if (playlist.getType().equals(Playlist.TYPE_GRID)) {
                    mPlaylistGrids = playlist;
                } else {
                    playlistHomeTablet.add(playlist);
                }
            }
        }
        ArrayList<Content> contentsGridAndChannels = new ArrayList<>();

        if (mPlaylistChannels != null && mPlaylistGrids != null) {
            // The combined playlist is shown only when the grid has at least four items and the
            // channel playlist has at least one. For example, 6 grid items and 3 channels are cut
            // to 4 and 1, giving 5 combined contents with the channel first.
            if (mPlaylistGrids.getContentArrayList().size() > 3 && mPlaylistChannels.getContentArrayList().size() > 0) {
                // subList views write through, so clear removes items from the playlist's own
                // list. When the grid has exactly 4 items, subList(4, 4) is empty and nothing is
                // removed.
                mPlaylistGrids.getContentArrayList().subList(4, mPlaylistGrids.getContentArrayList().size()).clear();
                mPlaylistChannels.getContentArrayList().subList(1, mPlaylistChannels.getContentArrayList().size()).clear();
                playlists.add(channelPlaylist);
            }
            // This runs even when the size check failed, so the combined playlist still gets
            // untrimmed contents but is not added to the result.
            contentsGridAndChannels.addAll(mPlaylistChannels.getContentArrayList());
            contentsGridAndChannels.addAll(mPlaylistGrids.getContentArrayList());
        }
        channelPlaylist.setContentArrayList(contentsGridAndChannels);
        playlists.addAll(playlistHomeTablet);

        return new DrawerMenuItem(playlists);
    }

    /**
     * Builds a bare menu entry with no playlists. A missing id becomes "-1", a missing title
     * becomes the localized placeholder, a missing menu_type becomes VOD and a missing place
     * becomes 0.
     */
    private static DrawerMenuItem parseMenuItem(JsonObject menuItem) {


        return new DrawerMenuItem(

                menuItem.has("id") && !menuItem.get("id").isJsonNull() ? menuItem.get("id").getAsString() : "-1",
                menuItem.has("title") && !menuItem.get("title").isJsonNull() ? menuItem.get("title").getAsString() : App.getInstance().getString(R.string.no_title_available),
                menuItem.has("menu_type") && !menuItem.get("menu_type").isJsonNull() ? menuItem.get("menu_type").getAsString() : DrawerMenuItem.MENU_TYPE_VOD,

                menuItem.has("place") && !menuItem.get("place").isJsonNull() ? menuItem.get("place").getAsInt() : 0
        );
    }

    /**
     * Each missing or null string field becomes an empty string, and a missing newsletter flag
     * becomes false.
     */
    public static User parseUserDetails(JsonObject jsonObject) {
        return new User(
                jsonObject.has("first_name") && !jsonObject.get("first_name").isJsonNull() ? jsonObject.get("first_name").getAsString() : "",
                jsonObject.has("last_name") && !jsonObject.get("last_name").isJsonNull() ? jsonObject.get("last_name").getAsString() : "",
                jsonObject.has("user_token") && !jsonObject.get("user_token").isJsonNull() ? jsonObject.get("user_token").getAsString() : "",
                jsonObject.has("phone") && !jsonObject.get("phone").isJsonNull() ? jsonObject.get("phone").getAsString() : "",
                jsonObject.has("newsletter") && !jsonObject.get("newsletter").isJsonNull() ? jsonObject.get("newsletter").getAsBoolean() : false,
                jsonObject.has("email") && !jsonObject.get("email").isJsonNull() ? jsonObject.get("email").getAsString() : ""
        );
    }

    /**
     * The message is taken from description when it is a non-null primitive. Otherwise it comes
     * from the error key, which must then hold a string. A missing code becomes -1.
     */
    private static Error parseError(JsonObject jsonObject) {
        return new Error(
                jsonObject.has("code") && !jsonObject.get("code").isJsonNull() ? jsonObject.get("code").getAsInt() : -1,
                jsonObject.get((jsonObject.has("description") && !jsonObject.get("description").isJsonNull() && !jsonObject.get("description").isJsonObject()) ? "description" : "error").getAsString()
        );
    }

    /**
     * Decodes a failed HTTP response's error body with the Gson converter from the TVA Retrofit
     * instance, then parses the nested error object.
     */
    public static Error parseError(Response<?> response) {

        Converter<ResponseBody, JsonObject> converter = RetrofitUtil.getTVARetrofitInstance().responseBodyConverter(JsonObject.class, new Annotation[0]);
        JsonObject error = null;
        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException during conversion leaves error null, and a generic localized error with
        // code -1 is returned instead.
        if (error == null) return new Error(-1, App.getInstance().getString(R.string.error_occurred));
        // The body must have an error member that is a JSON object; its code and description or
        // error fields fill the returned Error.
        return parseError(error.get("error").getAsJsonObject());
    }

    /**
     * Builds the screen contents for one menu entry. Tablets get the combined channel-and-grid
     * home layout. Elsewhere, channel and grid playlists are trimmed and kept separate, and the
     * result is sorted by place and paired with any static pages.
     */
    public static DrawerMenuItem parseMenuContents(JsonObject menuItem) {
        Playlist mPlaylistSlider = null;
        Playlist mPlaylistGrid = null;
        ArrayList<Playlist> playlists = new ArrayList<>();
        ArrayList<Setting> staticList = new ArrayList<>();
        ArrayList<Playlist> mPlaylistOthersPlaylist = new ArrayList<>();
        // menu_type is read without a presence check, so the JSON object must contain it as a
        // string.
        if (App.isTablet && DrawerMenuItem.MENU_TYPE_HOME.equals(menuItem.get("menu_type").getAsString())) {
            return parseHomeMenuItemTablet(menuItem);
        }

        if (menuItem.has("playlist") && !menuItem.get("playlist").isJsonNull()) {
            JsonArray playlistArray = menuItem.get("playlist").getAsJsonArray();
            for (int j = 0; j < playlistArray.size(); j++) {
                Playlist playlist = parsePlaylist(playlistArray.get(j).getAsJsonObject());
                if (playlist.getType().equals(Playlist.TYPE_CHANNEL)) {
                    mPlaylistSlider = playlist;
                } else if (playlist.getType().equals(Playlist.TYPE_GRID)) {
                    mPlaylistGrid = playlist;
                } else {
                    mPlaylistOthersPlaylist.add(playlist);
                }
            }
        }


        ArrayList<Content> contentsGrid = new ArrayList<>();
        ArrayList<Content> contentsSlider = new ArrayList<>();

        if (mPlaylistSlider != null) {
            // A non-empty channel playlist is cut down to its first item, which acts as the
            // slider, and only then added. An empty one is left out.
            if (mPlaylistSlider.getContentArrayList().size() > 0) {
                mPlaylistSlider.getContentArrayList().subList(1, mPlaylistSlider.getContentArrayList().size()).clear();
                playlists.add(mPlaylistSlider);
            }
            contentsSlider.addAll(mPlaylistSlider.getContentArrayList());
            mPlaylistSlider.setContentArrayList(contentsSlider);
        }
        if (mPlaylistGrid != null) {
            // The grid is kept only when it has at least four items and is cut to exactly four; a
            // grid with 3 items is left out entirely.
            if (mPlaylistGrid.getContentArrayList().size() > 3) {
                mPlaylistGrid.getContentArrayList().subList(4, mPlaylistGrid.getContentArrayList().size()).clear();
                playlists.add(mPlaylistGrid);
            }

            contentsGrid.addAll(mPlaylistGrid.getContentArrayList());
            mPlaylistGrid.setContentArrayList(contentsGrid);
        }
        playlists.addAll(mPlaylistOthersPlaylist);
        // Stable sort by place. Playlists without a place get -1 from parsePlaylist and so come
        // before any playlist with a place of 0 or more.
        Collections.sort(playlists, new Comparator<Playlist>() {
            @Override
            public int compare(Playlist o1, Playlist o2) {
                return Integer.compare(o1.getPlace(), o2.getPlace());
            }
        });

        if (menuItem.has("staticpages") && !menuItem.get("staticpages").isJsonNull()) {
            JsonArray staticpages = menuItem.get("staticpages").getAsJsonArray();
            staticList.addAll(parseStaticList(staticpages));
        }

        return new DrawerMenuItem(playlists, staticList);
    }

    /**
     * A missing id becomes "-1", a missing name or type becomes empty, and a missing place becomes
     * -1. viewAll is true only when present, non-null and true.
     */
    public static Playlist parsePlaylist(JsonObject content) {
        Playlist playlist = new Playlist(

                content.has("id") && !content.get("id").isJsonNull() ? content.get("id").getAsString() : "-1",
                content.has("name") && !content.get("name").isJsonNull() ? content.get("name").getAsString() : "",
                content.has("type") && !content.get("type").isJsonNull() ? content.get("type").getAsString() : "",
                content.has("place") && !content.get("place").isJsonNull() ? content.get("place").getAsInt() : -1,
                content.has("viewAll") && !content.get("viewAll").isJsonNull() && content.get("viewAll").getAsBoolean()
        );

        ArrayList<Content> contentsArray = new ArrayList<>();
        // A playlist without contents still gets an empty list, so callers can read its size
        // without a null check.
        if (content.has("contents") && !content.get("contents").isJsonNull()) {
            contentsArray.addAll(parseContentList(content.get("contents").getAsJsonArray()));
        }
        playlist.setContentArrayList(contentsArray);

        return playlist;
    }

    /**
     * JSON null entries are skipped, so the result can be shorter than the array; every other
     * entry must be an object.
     */
    public static ArrayList<Content> parseContentList(JsonArray contentArray) {
        ArrayList<Content> contentArrayList = new ArrayList<>();
        for (int i = 0; i < contentArray.size(); i++) {
            if (!contentArray.get(i).isJsonNull()) {
                contentArrayList.add(parseContent(contentArray.get(i).getAsJsonObject()));
            }
        }
        return contentArrayList;
    }

    public static ArrayList<Content> parseContentListSearch(JsonObject contentResult) {
        // Search results are nested three levels deep at data.assets.data, and every level must be
        // present or this throws.
        JsonArray contentArray = contentResult.get("data").getAsJsonObject().get("assets").getAsJsonObject().get("data").getAsJsonArray();
        ArrayList<Content> contentArrayList = new ArrayList<>();
        for (int i = 0; i < contentArray.size(); i++) {
            if (!contentArray.get(i).isJsonNull()) {
                contentArrayList.add(parseContent(contentArray.get(i).getAsJsonObject()));
            }
        }
        return contentArrayList;
    }


    public static ArrayList<Content> parseContentListUpload(JsonObject contentResult) {
        // Upload results carry their asset array directly under data.
        JsonArray contentArray = contentResult.get("data").getAsJsonArray();
        ArrayList<Content> contentArrayList = new ArrayList<>();
        for (int i = 0; i < contentArray.size(); i++) {
            if (!contentArray.get(i).isJsonNull()) {
                contentArrayList.add(parseContent(contentArray.get(i).getAsJsonObject()));
            }
        }
        return contentArrayList;
    }


    public static ArrayList<Setting> parseStaticList(JsonArray staticArray) {
        ArrayList<Setting> staticList = new ArrayList<>();
        for (int i = 0; i < staticArray.size(); i++) {
            // Null entries are skipped. The Java null check also covers an index for which Gson
            // returns null.
            if (staticArray.get(i) == null || staticArray.get(i).isJsonNull())
                continue;
            staticList.add(parseSetting(staticArray.get(i).getAsJsonObject()));
        }
        return staticList;
    }

    /**
     * Every static page is given the informative type no matter what the JSON says, and any
     * missing text field becomes an empty string.
     */
    private static Setting parseSetting(JsonObject jsonObject) {
        return new Setting(
                jsonObject.has("id") && !jsonObject.get("id").isJsonNull() ? jsonObject.get("id").getAsString() : "",
                jsonObject.has("title") && !jsonObject.get("title").isJsonNull() ? jsonObject.get("title").getAsString() : "",
                jsonObject.has("subtitle") && !jsonObject.get("subtitle").isJsonNull() ? jsonObject.get("subtitle").getAsString() : "",
                jsonObject.has("htmlcontent") && !jsonObject.get("htmlcontent").isJsonNull() ? jsonObject.get("htmlcontent").getAsString() : "",
                Setting.STATIC_TYPE_INFORMATIVE);
    }

    /**
     * Maps an asset object to Content field by field. Text fields fall back to localized
     * placeholders or empty strings, and numeric fields fall back to -1 or 0. Published falls back
     * to "0", and genres come from metadata.
     */
    public static Content parseContent(JsonObject jsonObject) {

        Content content = new Content(
                jsonObject.has("id_asset") && !jsonObject.get("id_asset").isJsonNull() ? jsonObject.get("id_asset").getAsString() : "-1",
                jsonObject.has("asset_type") && !jsonObject.get("asset_type").isJsonNull() ? jsonObject.get("asset_type").getAsString() : App.getInstance().getString(R.string.no_type_available),
                jsonObject.has("asset_title") && !jsonObject.get("asset_title").isJsonNull() ? jsonObject.get("asset_title").getAsString() : App.getInstance().getString(R.string.no_title_available),
                jsonObject.has("asset_owner") && !jsonObject.get("asset_owner").isJsonNull() ? jsonObject.get("asset_owner").getAsString() : App.getInstance().getString(R.string.no_owner_available),
                jsonObject.has("asset_description") && !jsonObject.get("asset_description").isJsonNull() ? jsonObject.get("asset_description").getAsString() : App.getInstance().getString(R.string.no_description_available),
                jsonObject.has("thumbnail_path") && !jsonObject.get("thumbnail_path").isJsonNull() ? jsonObject.get("thumbnail_path").getAsString() : "",
                jsonObject.has("bookmark") && !jsonObject.get("bookmark").isJsonNull() ? jsonObject.get("bookmark").getAsInt() : -1,
                jsonObject.has("external_url") && !jsonObject.get("external_url").isJsonNull() ? jsonObject.get("external_url").getAsString() : "",
                jsonObject.has("seo_url") && !jsonObject.get("seo_url").isJsonNull() ? jsonObject.get("seo_url").getAsString() : "",
                jsonObject.has("id_kaltura") && !jsonObject.get("id_kaltura").isJsonNull() ? jsonObject.get("id_kaltura").getAsString() : "",
                jsonObject.has("published") && !jsonObject.get("published").isJsonNull() ? jsonObject.get("published").getAsString() : "0",
                jsonObject.has("favorite") && !jsonObject.get("favorite").isJsonNull() ? jsonObject.get("favorite").getAsInt() : -1,
                jsonObject.has("avgrating") && !jsonObject.get("avgrating").isJsonNull() ? jsonObject.get("avgrating").getAsInt() : 0,
                jsonObject.has("rating_user") && !jsonObject.get("rating_user").isJsonNull() ? jsonObject.get("rating_user").getAsInt() : 0,
                jsonObject.has("asset_year") && !jsonObject.get("asset_year").isJsonNull() ? jsonObject.get("asset_year").getAsInt() : 0,
                jsonObject.has("metadata") && !jsonObject.get("metadata").isJsonNull() ? getGenresFromMetadata(jsonObject.get("metadata").getAsJsonObject()) : new ArrayList<>(),
                jsonObject.has("asset_length") && !jsonObject.get("asset_length").isJsonNull() ? jsonObject.get("asset_length").getAsInt() : 0
        );

        ArrayList<Content> relatedContents = new ArrayList<>();
        ArrayList<Double> cuePoints = new ArrayList<>();
        // related and cuepoints are read as arrays whenever present and not an object. An object
        // value is treated as no entries, and Content always receives non-null lists.
        if (jsonObject.has("related") && !jsonObject.get("related").isJsonObject()) {
            JsonArray relatedJsonArray = jsonObject.get("related").getAsJsonArray();
            // Related assets go through the same content parser, so they can carry their own
            // related lists in turn.
            relatedContents.addAll(parseContentList(relatedJsonArray));
        }
        if (jsonObject.has("cuepoints") && !jsonObject.get("cuepoints").isJsonObject()) {
            JsonArray cuepointsJsonArray = jsonObject.get("cuepoints").getAsJsonArray();
            cuePoints.addAll(parseCuepoints(cuepointsJsonArray));
        }
        content.setRelatedContent(relatedContents);
        content.setCuepoints(cuePoints);

        System.out.println("Content: " + content.getThumbnailPath());
        return content;
    }

    /**
     * Every element must be a number, since getAsDouble is applied to each without a null check.
     */
    private static ArrayList<Double> parseCuepoints(JsonArray cuepointsJsonArray) {
        ArrayList<Double> cuepoints = new ArrayList<>();
        for (int i = 0; i < cuepointsJsonArray.size(); i++) {
            cuepoints.add(cuepointsJsonArray.get(i).getAsDouble());
        }
        return cuepoints;
    }

    /**
     * Only the case-sensitive Genres key is read. Other metadata keys are ignored, and each genre
     * must be a string.
     */
    private static ArrayList<String> getGenresFromMetadata(JsonObject jsonMetadata) {
        ArrayList<String> genresList = new ArrayList<>();
        if (jsonMetadata.has("Genres") && !jsonMetadata.get("Genres").isJsonNull()) {
            JsonArray genresJsonArray = jsonMetadata.get("Genres").getAsJsonArray();
            for (JsonElement genre : genresJsonArray) {
                genresList.add(genre.getAsString());
            }
        }
        return genresList;
    }

    /**
     * Builds the register request body. It does not parse a response.
     */
    public static JsonObject parseUser(String email, String password) {
        // The project token goes in beside the credentials, so every request body built here has
        // exactly three string properties.
        JsonObject user = new JsonObject();
        user.addProperty("project_token", "YOUR_PROJECT_TOKEN");
        user.addProperty("email", email);
        user.addProperty("password", password);

        return user;
    }

    /**
     * Reads the login token and its expiry as a long, giving "" and -1 when a key is missing. Each
     * field is read whenever present and not an object.
     */
    public static User parseUser(JsonObject jsonObject) {
        return new User(
                jsonObject.has("access_token") && !jsonObject.get("access_token").isJsonObject() ? jsonObject.get("access_token").getAsString() : "",
                jsonObject.has("auth_expires") && !jsonObject.get("auth_expires").isJsonObject() ? jsonObject.get("auth_expires").getAsLong() : -1L
        );
    }

    /**
     * Only the first feed in the data array is used. data must be non-empty, and id, title,
     * friendly_url and logo_path must all be present.
     */
    public static Content parseLiveStream(JsonObject jsonObject) {
        JsonArray liveFeeds = jsonObject.getAsJsonArray("data");
        JsonObject liveStreamObject = liveFeeds.get(0).getAsJsonObject();

        Content liveStreamContent = new Content();
        liveStreamContent.setId(liveStreamObject.get("id").getAsString());
        liveStreamContent.setTitle(liveStreamObject.get("title").getAsString());
        // The feed's friendly_url is stored as the content's external URL, and logo_path serves as
        // its thumbnail.
        liveStreamContent.setExternalUrl(liveStreamObject.get("friendly_url").getAsString());
        liveStreamContent.setThumbnailPath(liveStreamObject.get("logo_path").getAsString());

        return liveStreamContent;
    }

    /**
     * Maps a known menu type string to its own constant, so any value the switch does not
     * recognize falls back to VOD.
     */
    private static String getMenuType(String menuType) {
        switch (menuType) {
            case DrawerMenuItem.MENU_TYPE_HOME:
                return DrawerMenuItem.MENU_TYPE_HOME;
            case DrawerMenuItem.MENU_TYPE_VOD:
                return DrawerMenuItem.MENU_TYPE_VOD;
            case DrawerMenuItem.MENU_TYPE_FAVOURITES:
                return DrawerMenuItem.MENU_TYPE_FAVOURITES;
            case DrawerMenuItem.MENU_TYPE_SETTINGS:
                return DrawerMenuItem.MENU_TYPE_SETTINGS;
            case DrawerMenuItem.MENU_TYPE_UPLOADS:
                return DrawerMenuItem.MENU_TYPE_UPLOADS;
            case DrawerMenuItem.MENU_TYPE_MINISTRY:
                return DrawerMenuItem.MENU_TYPE_MINISTRY;
            default:
                return DrawerMenuItem.MENU_TYPE_VOD;
        }
    }

    /**
     * Copies an object's members into a string map. JSON null values are skipped, so their keys
     * are absent from the result, and every other value must be readable as a string.
     */
    private static HashMap<String, String> parseDictionary(JsonObject jsonObject) {
        HashMap<String, String> dictionary = new HashMap<>();
        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            if (entry.getValue().isJsonNull()) continue;
            dictionary.put(entry.getKey(), entry.getValue().getAsString());
        }
        return dictionary;
    }
}
