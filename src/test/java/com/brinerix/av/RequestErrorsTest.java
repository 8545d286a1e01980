/*
 * Calls the static request methods of each request class and checks what reaches their callbacks.
 * First come answers the back end refuses, then a path it does not know (wrongPath), then no
 * answer at all (goOffline). Every callback writes to the shared answer field. await reads that
 * field, then clears it, so each request must be followed by its own await before the next one
 * starts. Once goOffline has run in a test, every failure is expected to reach the callback as
 * NO_ANSWER.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.tva.requests.AssetRequests;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.ChangePasswordRequests;
import com.brinerix.av.api.tva.requests.FavoritesAssetRequests;
import com.brinerix.av.api.tva.requests.ForgotPasswordRequests;
import com.brinerix.av.api.tva.requests.MenuRequests;
import com.brinerix.av.api.tva.requests.RatingAssetRequests;
import com.brinerix.av.api.tva.requests.RegisterRequests;
import com.brinerix.av.api.tva.requests.SearchRequests;
import com.brinerix.av.api.tva.requests.UploadRequests;
import com.brinerix.av.api.tva.requests.UserRequests;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Error;
import com.brinerix.av.objects.Playlist;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;

/**
 * The requests' failure paths: a 4xx answer reaches the failure callback with the back end's
 * message; no answer at all gives the null error.
 */
public class RequestErrorsTest extends ScreenSteps {

    /**
     * This is the text expected when no answer comes back. Through failed, it matches both a null
     * Error and an Error whose message is this text.
     */
    private static final String NO_ANSWER = "null error";

    /**
     * This field is written by whichever callback fires last and set back to null by await.
     */
    private Object answer;

    /** Every callback of these requests: a success answers "ok", a failure its message. */
    private final Answers r = new Answers();

    /**
     * A single object implements all these callback interfaces, so the same r can be passed to
     * every request. Each pair of methods maps success to "ok" and failure to the error's message.
     */
    private class Answers implements MenuRequests.MenuRequestsCallbacks, SearchRequests.SearchRequestsCallback,
            AssetRequests.AssetRequestsCallback, AssetRequests.PlaylistRequestsCallback,
            AssetRequests.BookmarkSendCallbacks, AssetRequests.LivestreamCallback,
            RatingAssetRequests.RatingAssetRequestsCallback, FavoritesAssetRequests.FavoritesAssetRequestCallbacks,
            FavoritesAssetRequests.DeleteFavoritesAssetCallbacks, UploadRequests.UploadRequestsCallback,
            UploadRequests.UploadListRequestsCallback, ChangePasswordRequests.ChangePasswordRequestsCallback {
        /**
         * Successes all write "ok", which no expected failure message equals, so a request that
         * wrongly succeeds fails the assertion.
         */
        public void onMenuSuccessful(int code, ArrayList<DrawerMenuItem> items) { answer = "ok"; }
        public void onContentFailed(Error e) { failed(e); }
        public void onSearchSuccess(ArrayList<Content> contents) { answer = "ok"; }
        public void onSearchFailed(Error e) { failed(e); }
        public void onAssetSuccess(Content content) { answer = "ok"; }
        public void onAssetFailed(Error e) { failed(e); }
        public void onPlaylistSuccess(Playlist playlist) { answer = "ok"; }
        public void onPlaylistFailed(Error e) { failed(e); }
        public void onBookmarkSend() { answer = "ok"; }
        public void onBookmarkFailed(Error e) { failed(e); }
        public void onLiveStreamSuccessful(Content content) { answer = "ok"; }
        public void onLiveStreamFail(Error e) { failed(e); }
        public void onRatingSuccess() { answer = "ok"; }
        public void onRatingFailed(Error e) { failed(e); }
        public void onFavoriteSuccess(ArrayList<Content> contents) { answer = "ok"; }
        public void onFavoriteFailed(Error e) { failed(e); }
        public void onDeleteSuccess() { answer = "ok"; }
        public void onDeleteError(Error e) { failed(e); }
        public void onUploadSuccess(String message) { answer = "ok"; }
        public void onUploadFailed(Error e) { failed(e); }
        public void onUploadListSuccess(ArrayList<Content> contents) { answer = "ok"; }
        public void onUploadListError(Error e) { failed(e); }
        public void onPasswordChange() { answer = "ok"; }
        public void onPasswordChangeFailed(Error e) { failed(e); }
    }

    @Test
    public void menuRequests() throws Exception {
        // With an empty token, an unknown menu id is refused with a message naming the id.
        MenuRequests.getMenuItem(r, "99", "");
        assertEquals("No menu 99", await());
        wrongPath();
        MenuRequests.getMenus(r, "");
        // The expected message shows the request path being appended to the overridden base URL:
        // base + "missing/" + "project/YOUR_PROJECT_ID/menu".
        assertEquals("No such endpoint: GET /missing/project/YOUR_PROJECT_ID/menu", await());
        goOffline();
        MenuRequests.getMenus(r, "");
        assertEquals(NO_ANSWER, await());
        // Both menu requests are tried offline, the list and the single item.
        MenuRequests.getMenuItem(r, "8", "");
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void searchRequests() throws Exception {
        wrongPath();
        SearchRequests.search(r, "ocean");
        assertEquals("No such endpoint: GET /missing/project/YOUR_PROJECT_ID/search", await());
        goOffline();
        SearchRequests.search(r, "ocean");
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void assetRequests() throws Exception {
        // The callers' argument order: asset or playlist id first, then the token.
        AssetRequests.getAssetDetails(r, "999", "");
        assertEquals("No asset 999", await());
        AssetRequests.getPlaylistById(r, "99", "");
        assertEquals("No playlist 99", await());
        // The bookmark is refused on the token before the asset or the position matter.
        AssetRequests.setBookmark(r, "unknown-token", "101", 5);
        assertEquals("Invalid or missing token", await());
        wrongPath();
        AssetRequests.getLiveStreamUrl(r);
        assertEquals("No such endpoint: GET /missing/project/YOUR_PROJECT_ID/livefeeds", await());
        goOffline();
        AssetRequests.getAssetDetails(r, "101", "");
        assertEquals(NO_ANSWER, await());
        AssetRequests.getPlaylistById(r, "14", "");
        assertEquals(NO_ANSWER, await());
        AssetRequests.setBookmark(r, "token", "101", 5);
        assertEquals(NO_ANSWER, await());
        AssetRequests.getLiveStreamUrl(r);
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void favouriteAndRatingRequests() throws Exception {
        String token = logIn().getUserToken();
        // The rating is checked against the range 1 to 5, so 9 is refused even with a valid token.
        RatingAssetRequests.ratingAsset(r, token, "101", 9);
        assertEquals("Rating must be from 1 to 5", await());
        FavoritesAssetRequests.addAssetToFavorite(r, "unknown-token", "101");
        assertEquals("Invalid or missing token", await());
        FavoritesAssetRequests.getFavoritesList(r, "unknown-token");
        assertEquals("Invalid or missing token", await());
        // Deleting with a valid token but an unknown asset fails on the asset.
        FavoritesAssetRequests.deleteFavorite(r, token, "999");
        assertEquals("No asset 999", await());
        goOffline();
        RatingAssetRequests.ratingAsset(r, token, "101", 4);
        assertEquals(NO_ANSWER, await());
        FavoritesAssetRequests.addAssetToFavorite(r, token, "101");
        assertEquals(NO_ANSWER, await());
        FavoritesAssetRequests.getFavoritesList(r, token);
        assertEquals(NO_ANSWER, await());
        FavoritesAssetRequests.deleteFavorite(r, token, "101");
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void uploadAndPasswordRequests() throws Exception {
        String token = logIn().getUserToken();
        MediaType text = MediaType.parse("text/plain");
        MultipartBody.Part file = MultipartBody.Part.createFormData("asset_file", "clip.mp4",
                RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2, 3}));
        // FragmentUpload's order: project token, file, title, thumbnail.
        UploadRequests.sendFile(r, token, RequestBody.create(text, "5ac62a8225e1b"), file, RequestBody.create(text, " "), null);
        assertEquals("A title is required", await());
        UploadRequests.getUploadsList(r, "unknown-token");
        assertEquals("Invalid or missing token", await());
        // The new password "ab" is shorter than the 4 characters the back end requires.
        ChangePasswordRequests.changePassword(r, token, EMAIL, PASSWORD, "ab");
        assertEquals("The password needs at least 4 characters", await());
        goOffline();
        UploadRequests.sendFile(r, token, RequestBody.create(text, "5ac62a8225e1b"), file, RequestBody.create(text, "Clip"), null);
        assertEquals(NO_ANSWER, await());
        UploadRequests.getUploadsList(r, token);
        assertEquals(NO_ANSWER, await());
        ChangePasswordRequests.changePassword(r, token, EMAIL, PASSWORD, "new-secret");
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void authenticationRequests() throws Exception {
        // A login callback that records the request code on success, so the tests can tell a
        // success from a failure message.
        AuthenticationRequests.LoginRequestCallbacks login = new AuthenticationRequests.LoginRequestCallbacks() {
            @Override
            public void onLoginSuccess(int requestCode, User user) {
                answer = "code " + requestCode;
            }

            @Override
            public void onLoginFailed(Error error) {
                failed(error);
            }
        };
        // The refresh failure callback receives no Error, so both a refused token and no answer
        // produce the same "refresh failed".
        AuthenticationRequests.RefreshTokenRequestsCallback refresh = new AuthenticationRequests.RefreshTokenRequestsCallback() {
            @Override
            public void onRefreshSuccess() {
                answer = "refreshed";
            }

            @Override
            public void onRefreshFailed() {
                answer = "refresh failed";
            }
        };
        // The logout callback has a single method, so a lambda is enough. It reports only that the
        // logout finished.
        AuthenticationRequests.LogoutRequestsCallbacks logout = () -> answer = "logged out";

        AuthenticationRequests.loginEmailPassword(login, EMAIL, "wrong-password");
        assertEquals("Invalid email or password", await());
        // With secret-1 the social login succeeds and reports request code 35. With secret-2 the
        // same token is refused.
        AuthenticationRequests.loginSocial(login, "tw-token", "twitter", "secret-1");
        assertEquals("code 35", await());
        AuthenticationRequests.loginSocial(login, "tw-token", "twitter", "secret-2");
        assertEquals("Invalid social token secret", await());
        AuthenticationRequests.sendRefreshToken("unknown-refresh-token", refresh);
        assertEquals("refresh failed", await());
        // A local user is stored first, so the isUserLoggedIn check that follows shows the logout
        // cleared it.
        UserManager.createUser(new User(EMAIL, "access", "refresh"));
        // Logout ends in "logged out" even though the back end does not know the token.
        AuthenticationRequests.logout(logout, "unknown-token");
        assertEquals("logged out", await());
        assertFalse(UserManager.isUserLoggedIn());

        goOffline();
        AuthenticationRequests.loginEmailPassword(login, EMAIL, PASSWORD);
        assertEquals(NO_ANSWER, await());
        AuthenticationRequests.loginSocial(login, "fb-token", "facebook", null);
        assertEquals(NO_ANSWER, await());
        AuthenticationRequests.sendRefreshToken("refresh", refresh);
        // Offline, the refresh again ends in the failure callback, with nothing else to tell it
        // apart.
        assertEquals("refresh failed", await());
        UserManager.createUser(new User(EMAIL, "access", "refresh"));
        // Logout also completes offline, and the stored user is still cleared.
        AuthenticationRequests.logout(logout, "access");
        assertEquals("logged out", await());
        assertFalse(UserManager.isUserLoggedIn());
    }

    @Test
    public void registerRequests() throws Exception {
        RegisterRequests.RegisterRequestsCallback callback = new RegisterRequests.RegisterRequestsCallback() {
            @Override
            public void onRegisterSuccess() {
                answer = "registered";
            }

            @Override
            public void onRegisterFailed(Error error) {
                failed(error);
            }
        };
        // EMAIL is already registered on the back end, so registering it again is refused.
        RegisterRequests.createUser(callback, TvaJsonParser.parseUser(EMAIL, "secret1"));
        assertEquals("This email is already registered", await());
        goOffline();
        // The new email rules out the duplicate case, so the only failure left is the missing
        // answer.
        RegisterRequests.createUser(callback, TvaJsonParser.parseUser("new@example.com", "secret1"));
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void forgotPasswordRequests() throws Exception {
        ForgotPasswordRequests.ForgotPasswordRequestsCallback callback = new ForgotPasswordRequests.ForgotPasswordRequestsCallback() {
            @Override
            public void onEmailSendSuccess() {
                answer = "sent";
            }

            @Override
            public void onEmailSendFailed(Error error) {
                failed(error);
            }
        };
        // An address with no account is refused with a message saying so.
        ForgotPasswordRequests.forgotPassword(callback, "nobody@example.com");
        assertEquals("No account with this email", await());
        goOffline();
        ForgotPasswordRequests.forgotPassword(callback, EMAIL);
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void userRequests() throws Exception {
        UserRequests.UserRequestsCallback callback = new UserRequests.UserRequestsCallback() {
            @Override
            public void onUserSuccess(User user) {
                answer = "user " + user.getEmail();
            }

            @Override
            public void onUserFailed(Error error) {
                failed(error);
            }
        };
        // The user lookup is refused on the access token.
        UserRequests.getUserDetails(callback, "unknown-token", "refresh", EMAIL);
        assertEquals("Invalid or missing token", await());
        goOffline();
        UserRequests.getUserDetails(callback, "token", "refresh", EMAIL);
        assertEquals(NO_ANSWER, await());
    }

    private void failed(Error error) {
        // A null Error stands for no answer. Otherwise the back end's message is recorded.
        answer = error == null ? NO_ANSWER : error.getMessage();
    }

    /** The next callback's answer. */
    private Object await() throws Exception {
        // Waits, through the inherited waitFor, for a callback to set answer.
        Object got = waitFor(() -> answer);
        // Cleared so that the next await waits for a new callback and does not reuse this answer.
        answer = null;
        return got;
    }

    /** Points the app at a path where the back end has no endpoint (it answers 404). */
    private void wrongPath() {
        // server.baseUrl() must end in "/" for "missing/" to become a path segment. The property
        // stays set for the later requests of the same test.
        System.setProperty("tva.base.url", server.baseUrl() + "missing/");
    }
}
