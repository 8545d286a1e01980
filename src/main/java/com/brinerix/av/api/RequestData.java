/*
 * Holds constants for the API layer: project tokens, base URLs, ad roll codes and URLs, list
 * limits and request codes. A few assignments pick the environment: OMG_BASE_URL and IMAGES_URL
 * point at the live hosts, and ID_PROJECT and the VAST URLs use the prod token.
 */
package com.brinerix.av.api;

public class RequestData {

    public static final String ID_PROJECT_STRING = "project_token";
    public static final String ID_PROJECT_DEV = "YOUR_DEV_PROJECT_TOKEN";
    public static final String ID_PROJECT_PROD = "YOUR_PROJECT_TOKEN";

    /**
     * The VAST base is built from the prod token when the class loads, and the three roll URLs add
     * /preroll, /midroll and /postroll to it.
     */
    public static final String BASE_URL_VAST = "https://api.media-platform.example/project/" + ID_PROJECT_PROD;
    public static final String URL_PRE_ROLL = BASE_URL_VAST + "/preroll";
    public static final String URL_MID_ROLL = BASE_URL_VAST + "/midroll";
    public static final String URL_POST_ROLL = BASE_URL_VAST + "/postroll";

    private static final String OMG_BASE_URL_DEV = "http://203.0.113.10/p1ml_api/";
    private static final String OMG_BASE_URL_STAGING = "http://203.0.113.10/p1ml_api_staging/";
    private static final String OMG_BASE_URL_LIVE = "https://api.media-platform.example/";
    private static final String OMG_BASE_URL_PROD = "http://qa-middle-layer.media-platform.example/p1mlayer_api/";

    private static final String OMG_BASE_URL_DEV_IMAGES = "http://203.0.113.10/";
    private static final String OMG_BASE_URL_PROD_IMAGES = "http://qa-middle-layer.media-platform.example/";
    private static final String OMG_BASE_URL_LIVE_IMAGES = "https://cdn.media-platform.example";

    /**
     * IMAGES_URL chooses the image host; the dev and prod image constants are the other values
     * that can be assigned here.
     */
    public static final String IMAGES_URL = OMG_BASE_URL_LIVE_IMAGES;

    /**
     * OMG_BASE_URL chooses the API host from the dev, staging, live and prod constants above.
     */
    public static final String OMG_BASE_URL = OMG_BASE_URL_LIVE;

    /**
     * Unlike its neighbours this field is not final, so code can reassign it at runtime and later
     * reads see the new value.
     */
    public static String KALTURA_PARTNER_ID = "YOUR_KALTURA_PARTNER_ID";

    public static final String BASE_LINK_SHARE_DEV = "http://news.example/video/";
    public static final String BASE_LINK_SHARE_PROD = "http://news.example/video/";

    /**
     * Ad roll positions in playing order: pre-roll 1, mid-roll 2, post-roll 3.
     */
    public static final int PRE_ROLL = 1;
    public static final int MID_ROLL = 2;
    public static final int POST_ROLL = 3;

    public static final String DEVICE_NAME = "android";

    /**
     * The project token used for requests, fixed to the prod value.
     */
    public static final String ID_PROJECT = RequestData.ID_PROJECT_PROD;

    /**
     * Item limits: carousels ask for 20 items, grids for 1000.
     */
    public final static int LIMIT_CAROUSEL = 20;
    public final static int LIMIT_GRID = 1000;

    public static final String TAG = "com.brinerix.av.api.RequestData";

    /**
     * Each request code is a distinct int from 20 to 38, which keeps codes from different requests
     * apart; media objects take 30, between search at 29 and statics at 31.
     */
    public final static int GET_MEDIA_OBJECTS_REQUEST_CODE = 30;

    public final static int GET_MENU_ITEMS_REQUEST_CODE = 20;

    public final static int GET_MENU_ITEM_REQUEST_CODE = 21;

    public final static int GET_MOVIE_DETAILS_REQUEST_CODE = 22;

    public final static int GET_SERIES_DETAILS_REQUEST_CODE = 23;

    public final static int GET_PLAYLIST_CONTENT_REQUEST_CODE = 24;

    public final static int GET_SEASON_DETAILS_REQUEST_CODE = 25;

    public final static int GET_RELATED_MOVIES_REQUEST_CODE = 26;

    public final static int GET_RELATED_CONTENT_REQUEST_CODE = 27;

    public final static int GET_RELATED_SERIES_REQUEST_CODE = 28;

    public final static int SEARCH_REQUEST_CODE = 29;

    public final static int GET_ALL_STATICS_REQUEST = 31;

    public final static int GET_HELP_CENTER_REQUEST = 32;

    public final static int GET_LOGIN_REQUEST_CODE = 33;

    public final static int GET_FACEBOOK_LOGIN_REQUEST_CODE = 34;

    public final static int GET_TWITTER_LOGIN_REQUEST_CODE = 35;

    public final static int GET_USER_DETAILS_REQUEST_CODE = 36;

    public final static int GET_LOGOUT_REQUEST_CODE = 37;

    public final static int UPLOAD_REQUEST_CODE = 38;
}
