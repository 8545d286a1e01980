/*
 * Declares the Retrofit HTTP API. It covers content lookups (menus, playlists, assets, search,
 * live feeds), per-asset actions (favorite, rating, bookmark), account calls (logins, logout,
 * creation, details, password reset and change), media upload and VAST ad content. Each method
 * returns a Retrofit Call that the caller runs, and paths resolve against the base URL of the
 * Retrofit instance. Most responses are raw Gson JsonObject trees, login variants map to User, and
 * VAST content comes back as a String. Authenticated calls take the full Authorization header
 * value as their first argument.
 */
package com.brinerix.av.api.tva;

import com.google.gson.JsonObject;
import com.brinerix.av.api.user.User;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface TvaEndpointInterface {

    // TVA STUFF

    @GET("project/{id_project}/menu")
    Call<JsonObject> getMenus(@Header("Authorization") String header, @Path("id_project") String id_project, @Query("device_name") String device_name, @Query("limit") int limit);

    /**
     * The limit query caps how many items come back; RequestData supplies 20 for carousels and
     * 1000 for grids.
     */
    @GET("project/{id_project}/menu/{id_menu}")
    Call<JsonObject> getMenuItem(@Header("Authorization") String header, @Path("id_project") String id_project, @Path("id_menu") String id_menu, @Query("device_name") String device_name, @Query("limit") int limit);

    @GET("project/{id_project}/playlist/{id_playlist}")
    Call<JsonObject> getPlaylistById(@Header("Authorization") String header, @Path("id_project") String id_project, @Path("id_playlist") String id_playlist, @Query("device_name") String device_name, @Query("limit") int limit);

    /**
     * Here the project id is a query parameter, unlike the project-scoped routes, where it is a
     * path segment.
     */
    @GET("assets/{id_asset}")
    Call<JsonObject> getAssetById(@Header("Authorization") String header, @Path("id_asset") String id_asset, @Query("id_project") String id_project, @Query("device_name") String deviceName, @Query("limit") int limit);

    /**
     * Search sends no Authorization header, so results don't depend on a logged-in user.
     */
    @GET("project/{id_project}/search")
    Call<JsonObject> search(@Path("id_project") String id_project, @Query("q") String query, @Query("device_name") String device_name, @Query("limit") int limit);

    /**
     * Add and remove share the assets/{id}/fav path and differ only in HTTP method, PUT versus
     * DELETE.
     */
    @PUT("assets/{id_asset}/fav")
    Call<JsonObject> addAssetFavorite(@Header("Authorization") String header, @Path("id_asset") String id_asset);

    @DELETE("assets/{id_asset}/fav")
    Call<JsonObject> deleteFavoriteAsset(@Header("Authorization") String header, @Path("id_asset") String id_asset);

    /**
     * The rating goes in the path as an int, so rating 4 on asset "a1" requests
     * assets/a1/rating/4; bookmarks follow the same pattern.
     */
    @PUT("assets/{id_asset}/rating/{value}")
    Call<JsonObject> ratingAsset(@Header("Authorization") String header, @Path("id_asset") String id_asset, @Path("value") int value);

    @PUT("assets/{id_asset}/bookmark/{bookmark}")
    Call<JsonObject> setBookmark(@Header("Authorization") String header, @Path("id_asset") String id_asset, @Path("bookmark") int bookmark);

    @FormUrlEncoded
    @POST("user/login")
    Call<User> login(@Field("project_token") String project_token, @Field("email") String email, @Field("password") String password, @Field("device_name") String device_name);

    /**
     * All three login methods post to user/login and differ only in the form fields sent: email
     * and password, a social token with grant_type and token_secret, or a refresh token.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<User> loginSocial(@Field("project_token") String project_token, @Field("social_token") String social_token, @Field("grant_type") String grant_type, @Field("token_secret") String token_secret);

    @FormUrlEncoded
    @POST("user/login")
    Call<User> sendRefreshToken(@Field("project_token") String project_token, @Field("refresh_token") String refresh_token);

    /**
     * Logout is a GET that carries only the Authorization header.
     */
    @GET("user/logout")
    Call<JsonObject> logout(@Header("Authorization") String header);

    /**
     * The JsonObject becomes the whole request body through the Retrofit converter, so its keys
     * decide the new user's properties.
     */
    @POST("user")
    Call<JsonObject> createUser(@Body JsonObject userProperties);

    @GET("user")
    Call<JsonObject> getUserDetails(@Header("Authorization") String header, @Query("email") String email);

    @GET("user/fav")
    Call<JsonObject> getUsersFavoriteList(@Header("Authorization") String header, @Query("project_token") String project_token, @Query("device_name") String device_name, @Query("limit") int limit);

    @GET("user/upload")
    Call<JsonObject> getUsersUploadsList(@Header("Authorization") String header, @Query("project_token") String project_token, @Query("device_name") String device_name, @Query("limit") int limit);

    @GET("user/resetpassword")
    Call<JsonObject> forgotPassword(@Query("project_token") String project_token, @Query("email") String email);

    /**
     * Email travels in the query string while the old and new passwords go in the form body of the
     * PUT.
     */
    @FormUrlEncoded
    @PUT("user")
    Call<JsonObject> changePassword(@Header("Authorization") String header, @Query("email") String email, @Field("oldpassword") String oldpassword, @Field("password") String password);

    @Multipart
    @POST("user/upload")
    @Streaming
    Call<JsonObject> sendFile(@Header("Authorization") String header, @Part("project_token") RequestBody project_token, @Part("title") RequestBody title, @Part MultipartBody.Part file, @Part MultipartBody.Part thumbnail);

    /**
     * The live feed lookup is keyed only by project and device name and sends no Authorization
     * header.
     */
    @GET("project/{id_project}/livefeeds")
    Call<JsonObject> getLiveStreamUrl(@Path("id_project") String id_project, @Query("device_name") String device_name);

    // VAST STUFF

    @GET("project/{id_project}/{roll}")
    Call<String> getVASTContent(@Path("id_project") String id_project, @Path("roll") String roll, @Query("device") String device_name);

}
