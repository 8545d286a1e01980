/*
 * Follows the drawer's Live row into the player. The started intent carries no INTENT_VIDEO, and a
 * PlayerActivity built from that same intent fetches the live feed, shows its title and hides the
 * seek bar, the time row and relativeLayout.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 10: the drawer's Live item opens the player with no video; it fetches the live feed and
 * plays it with its title shown and no seek bar or times.
 */
public class LiveStreamTest extends AppHarness {

    @Test
    public void drawerLiveItemPlaysTheLiveFeed() throws Exception {
        MainActivity main = startApp();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.menu_items_rv);
        // findContainingItemView climbs from the Live text to its row, so the click goes to the
        // row view.
        menu.findContainingItemView(findText(menu, "Live")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra(PlayerActivity.INTENT_VIDEO));

        // Robolectric records started intents without launching them, so the player is built here
        // from the captured intent.
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        final TextView title = (TextView) player.findViewById(R.id.media_title);
        waitFor(() -> "Brinerix Live".contentEquals(title.getText()));
        // Idling the main looper for three seconds of simulated time lets posted work run before
        // the views are read. A clock past 00:00 shows the feed advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, player.findViewById(R.id.video_controllers_seek_bar).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.linear_time).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.relativeLayout).getVisibility());
        assertNotEquals("00:00", ((TextView) player.findViewById(R.id.actual_time)).getText().toString());
    }
}
