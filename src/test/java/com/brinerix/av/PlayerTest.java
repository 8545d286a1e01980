package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinerix.av.api.tva.requests.AssetRequests;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.Error;

import java.time.Duration;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 9, the player, and its rules (bookmark, cuepoint, end of list, near-end bookmark). The
 * stand-in player plays every item for 60 s of the main looper's clock; asset lengths (for
 * cuepoints and the near-end rule) come from the catalogue. The clock also moves a little on
 * its own (frame callbacks), so shown times are checked to within a second.
 */
public class PlayerTest extends AppHarness {

    @Test
    public void prerollThenContentWithControlsSeekAndRelatedCarousel() throws Exception {
        PlayerActivity player = open(fetch("102", "")).get();
        // The time and duration come from the player's 60 s per item, not from the catalogue
        // length.
        play(2500);
        assertEquals("Ocean Sunrise", text(player, R.id.media_title));
        assertEquals("01:00", text(player, R.id.total_duration));
        assertEquals(2, seconds(player), 1);

        player.findViewById(R.id.play_pause_bt_container).performClick();
        assertTrue(showsIcon(player, R.drawable.ic_play));
        // While paused, 4.5 s of clock must not move the shown time.
        play(1500);
        int paused = seconds(player);
        play(3000);
        assertEquals(paused, seconds(player));
        player.findViewById(R.id.play_pause_bt_container).performClick();
        assertTrue(showsIcon(player, R.drawable.ic_pause));
        play(2500);
        // Resuming goes on from the paused time: about 2 s more after 2.5 s.
        assertEquals(paused + 2, seconds(player), 1);

        // Seek percentages are of the 60 s play length: 50 gives 30 s, and with 1.5 s played the
        // time is about 31 s.
        seek(player, 50);
        play(1500);
        assertEquals(31, seconds(player), 1);

        RecyclerView related = (RecyclerView) player.findViewById(R.id.player_related_rv);
        assertEquals(4, related.getAdapter().getItemCount());
        assertNotNull(findText(related, "Mountain Trail"));
        tapPlayOnRelated(player, 1);
        play(1500);
        assertEquals("Mountain Trail", text(player, R.id.media_title));
        // A related item starts from 0 when it has no bookmark.
        assertEquals(1, seconds(player), 1);
    }

    @Test
    public void bookmarkAsksResumeOrRestartAndIsSentOnStopExceptForLive() throws Exception {
        final String token = logIn().getUserToken();
        final boolean[] sent = new boolean[1];
        // The argument order is token, asset id, then seconds; this stores 20 s for asset 103
        // before the player opens it.
        AssetRequests.setBookmark(new AssetRequests.BookmarkSendCallbacks() {
            public void onBookmarkSend() {
                sent[0] = true;
            }

            public void onBookmarkFailed(Error error) {
            }
        }, token, "103", 20);
        waitFor(() -> sent[0]);

        // The home channel opens the player with its asset and no live flag: live, no bookmark.
        ActivityController<PlayerActivity> live = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                        .putExtra(PlayerActivity.INTENT_VIDEO, Parcels.wrap(fetch("101", token)))).setup();
        play(5000);
        // Stopping the live player must not send a bookmark; this is checked for asset 101 at the
        // end.
        live.pause().stop().destroy();

        ActivityController<PlayerActivity> controller = open(fetch("102", token));
        PlayerActivity player = controller.get();
        play(1000);
        tapPlayOnRelated(player, 1);
        // A bookmarked item asks whether to resume or restart before it plays.
        play(600);
        PopupWindow popup = shownPopup();
        popup.getContentView().findViewById(R.id.resume_bt).performClick();
        assertFalse(popup.isShowing());
        play(1500);
        assertEquals("Mountain Trail", text(player, R.id.media_title));
        // Resuming starts at the stored 20 s, so the time is about 21 s after 1.5 s.
        assertEquals(21, seconds(player), 1);

        tapPlayOnRelated(player, 1);
        play(600);
        shownPopup().getContentView().findViewById(R.id.restart_bt).performClick();
        play(7500);
        // Restart plays from 0, so the time is about 7 s after 7.5 s.
        assertEquals(7, seconds(player), 1);
        controller.pause().stop();
        // Stopping the player sends the current 7 s as the new bookmark.
        waitFor(() -> Integer.valueOf(7).equals(server.bookmarks(EMAIL).get("103")));
        assertFalse(server.bookmarks(EMAIL).containsKey("101"));
    }

    @Test
    public void oneMidrollPerActivityAtTheFirstCuepointReached() throws Exception {
        // City Lights: 40 s with cuepoints 0.25 and 0.75 (10 s and 30 s). A midroll that ends
        // (here: no ad) sets the content playing again, even when it was paused.
        PlayerActivity player = open(fetch("104", "")).get();
        play(1000);
        player.findViewById(R.id.play_pause_bt_container).performClick();
        // 17 percent of 60 s is about 10 s, the first cuepoint. The midroll there ends and
        // restarts play, so the pause icon shows.
        seek(player, 17);
        play(3000);
        assertTrue(showsIcon(player, R.drawable.ic_pause));
        assertEquals(12, seconds(player), 1);

        player.findViewById(R.id.play_pause_bt_container).performClick();
        // 50 percent is 30 s, the second cuepoint. A second midroll is not played, so playback
        // stays paused exactly at 30 s.
        seek(player, 50);
        play(3000);
        assertTrue(showsIcon(player, R.drawable.ic_play));
        assertEquals(30, seconds(player));
    }

    @Test
    public void midrollPlaysWhenPlaybackPassesTheCuepointBetweenTicks() throws Exception {
        // City Lights' first cuepoint is at 10 s; a seek from 1 s to 18 s (while paused) passes it.
        PlayerActivity player = open(fetch("104", "")).get();
        play(1000);
        player.findViewById(R.id.play_pause_bt_container).performClick();
        // 30 percent is 18 s, past the 10 s cuepoint in one jump. The midroll still runs and play
        // resumes, reaching about 21 s after 3 s.
        seek(player, 30);
        play(3000);
        assertTrue(showsIcon(player, R.drawable.ic_pause));
        assertEquals(21, seconds(player), 1);
    }

    @Test
    public void liveRelatedItemWithoutUrlPlaysTheLiveFeed() throws Exception {
        // The home channel (live) with a related item that has no stream URL: tapping it, after
        // another related item, fetches the live feed, which replaces the list and plays.
        Content channel = fetch("101", "");
        channel.getRelatedContent().get(1).setExternalUrl("");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                        .putExtra(PlayerActivity.INTENT_VIDEO, Parcels.wrap(channel))).setup().get();
        play(1000);
        tapPlayOnRelated(player, 1);
        play(1000);
        tapPlayOnRelated(player, 2);
        // The live feed arrives over the network, so the test waits for the title instead of a
        // fixed time.
        waitFor(() -> "Brinerix Live".equals(text(player, R.id.media_title)));
        play(2500);
        assertEquals(2, seconds(player), 1);
    }

    @Test
    public void endPlaysNextItemFromStartWhenItsBookmarkIsNearItsEndThenLastItemCloses() throws Exception {
        // Conversation with a Painter has one related item, the Baker (44 s): 41 s watched of it.
        Content painter = fetch("111", "");
        // 41 s of the 44 s Baker is watched; that bookmark is near its end.
        painter.getRelatedContent().get(0).setBookmark(41);
        PlayerActivity player = open(painter).get();
        play(1000);
        // 99 percent is close to the end, so 2 s later the item has ended.
        seek(player, 99);
        play(2000);
        assertEquals("Conversation with a Baker", text(player, R.id.media_title));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Because the bookmark is near the end, the next item starts from 0 without asking whether
        // to resume.
        assertTrue(popup == null || !popup.isShowing());
        play(1500);
        assertEquals(1, seconds(player), 1);

        seek(player, 99);
        play(2000);
        // The end of the last item in the list closes the player.
        assertTrue(player.isFinishing());
    }

    private static Content fetch(String id, String token) throws Exception {
        final Content[] got = new Content[1];
        // Called as the app calls it: the asset id first, then the user's token.
        AssetRequests.getAssetDetails(new AssetRequests.AssetRequestsCallback() {
            public void onAssetSuccess(Content content) {
                got[0] = content;
            }

            public void onAssetFailed(Error error) {
            }
        }, id, token);
        return waitFor(() -> got[0]);
    }

    private static ActivityController<PlayerActivity> open(Content content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra(PlayerActivity.INTENT_VIDEO, Parcels.wrap(content))
                .putExtra(PlayerActivity.INTENT_IS_LIVE, false);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    /** Lets the main looper's clock run, which moves the stand-in player's position. */
    private static void play(long ms) {
        // Runs every task due on the main looper within that time, which moves the player's
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void seek(PlayerActivity player, int percent) {
        SeekBar bar = (SeekBar) player.findViewById(R.id.video_controllers_seek_bar);
        // Wraps setProgress in the drag callbacks, as a user drag would, so the activity handles
        // the seek.
        player.onStartTrackingTouch(bar);
        bar.setProgress(percent);
        player.onStopTrackingTouch(bar);
    }

    /** Taps a carousel item (which shows its play button), then its play button. */
    private static void tapPlayOnRelated(PlayerActivity player, int position) {
        RecyclerView related = (RecyclerView) player.findViewById(R.id.player_related_rv);
        related.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the click's posted work so the play button is shown before it is tapped.
        play(0);
        View item = related.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.related_play_bt).getVisibility());
        item.findViewById(R.id.related_play_bt).performClick();
    }

    private static PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup;
    }

    private static String text(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The time shown beside the seek bar, in seconds. */
    private static int seconds(PlayerActivity player) {
        String[] parts = text(player, R.id.actual_time).split(":");
        // The text has the form "mm:ss", e.g. "01:05" is 65.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static boolean showsIcon(PlayerActivity player, int drawable) {
        // Two loads of one drawable resource share a ConstantState, while the Drawable objects
        // themselves differ.
        return ((ImageView) player.findViewById(R.id.play_pause_bt)).getDrawable().getConstantState()
                == player.getResources().getDrawable(drawable, null).getConstantState();
    }
}
