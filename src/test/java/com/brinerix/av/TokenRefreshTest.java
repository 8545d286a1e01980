package com.brinerix.av;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.api.utils.RetrofitUtil;
import com.brinerix.av.objects.Content;

import io.realm.Realm;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 20: a call that fails on an expired token is retried after a token refresh; when the
 * refresh fails too, the app logs out; a failure with no answer at all (offline) is no reason to.
 */
public class TokenRefreshTest extends ScreenSteps {

    @Test
    public void refreshesTokenAndRetriesThenLogsOutWhenRefreshFails() throws Exception {
        User user = logIn();
        // Marks item 103 as a favourite, so the Favourites list has something to show.
        put("assets/103/fav", user.getUserToken());
        String oldToken = user.getUserToken();
        String oldRefresh = user.getRefreshToken();

        // Favourites with an invalid access token: refresh, retry, the list shows.
        server.expireTokens();
        MainActivity activity = startApp();
        openMenu(activity, "Favourites");
        waitFor(() -> findText(activity.findViewById(R.id.container), "Mountain Trail"));
        // A refresh replaces both the access token and the refresh token.
        assertNotEquals(oldToken, UserManager.getUser().getUserToken());
        assertNotEquals(oldRefresh, UserManager.getUser().getRefreshToken());

        // The refresh token is unknown too: the player's bookmark on stop fails, the refresh
        // fails, and the app logs out.
        Realm realm = Realm.getDefaultInstance();
        // The stored user is changed inside a Realm write transaction, which Realm requires for a
        // stored object.
        realm.beginTransaction();
        UserManager.getUser().setRefreshToken("unknown");
        realm.commitTransaction();
        server.expireTokens();
        ActivityController<PlayerActivity> player = play("103");
        // Stopping the player sends the bookmark, the call that then fails and triggers the
        // refresh.
        player.pause().stop();
        waitFor(() -> !UserManager.isUserLoggedIn());
    }

    @Test
    public void bookmarkWithNoAnswerKeepsTheUser() throws Exception {
        // Stopped offline: the bookmark gets the null error; nothing to refresh, no crash.
        logIn();
        ActivityController<PlayerActivity> player = play("103");
        // Goes offline only after the player has loaded, so only the bookmark sent on stop meets
        // the dead address.
        goOffline();
        player.pause().stop();
        Dispatcher calls = ((OkHttpClient) RetrofitUtil.getTVARetrofitInstance().callFactory()).dispatcher();
        // Waits until OkHttp has no running calls.
        waitFor(() -> calls.runningCallsCount() == 0);
        // One more poll lets the main looper run the failure callback before the check.
        waitFor(() -> true);
        assertTrue(UserManager.isUserLoggedIn());
    }

    /** The player as the details screen starts it, for a VOD item. */
    private static ActivityController<PlayerActivity> play(String id) throws Exception {
        Content content = new Content();
        content.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra(PlayerActivity.INTENT_VIDEO, Parcels.wrap(content))
                .putExtra(PlayerActivity.INTENT_IS_LIVE, false);
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // One poll runs what setup posted before the player is handed back.
        waitFor(() -> true);
        return player;
    }
}
