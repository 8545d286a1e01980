package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinerix.av.fragments.FragmentMinistry;
import com.brinerix.av.objects.Content;

import java.time.Duration;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 19: "My uploads" lists the logged-in user's uploads; a published one plays when tapped, an
 * unpublished one only tells that it cannot be watched yet.
 */
public class UploadsListTest extends AppHarness {

    @Test
    public void myUploadsListsBothAndPlaysOnlyThePublishedOne() throws Exception {
        logIn();
        final MainActivity main = startApp();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.menu_items_rv);
        // Menu texts sit inside rows, so the click goes to the row that holds the text.
        menu.findContainingItemView(findText(menu, "My uploads")).performClick();
        final View container = main.findViewById(R.id.container);
        TextView published = waitFor(() -> findText(container, "My Garden Walk"));
        // An unpublished upload is listed with "(processing)" after its title.
        TextView unpublished = findText(container, "Choir Practice (processing)");
        assertEquals("My uploads", main.getSupportActionBar().getTitle());
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.vod_page_rv);
        // Exactly the two uploads of the logged-in user, nothing else.
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findContainingItemView(unpublished).performClick();
        // Let the main looper run so the toast raised by the click is there to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Only published videos can be watched", ShadowToast.getTextOfLatestToast());
        // Null means the click started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        grid.findContainingItemView(published).performClick();
        // The player starts only after the upload's details have come, so the wait polls for the
        // intent.
        Intent intent = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the player is built
        // from the intent.
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        final TextView title = (TextView) player.findViewById(R.id.media_title);
        waitFor(() -> "My Garden Walk".contentEquals(title.getText()));
        // Three seconds of clock time on the main looper move the played time off 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("00:00", ((TextView) player.findViewById(R.id.actual_time)).getText().toString());
    }

    /** The user goes Home before the published upload's details have come: no player opens. */
    @Test
    public void leavingBeforeTheUploadHasLoadedOpensNoPlayer() throws Exception {
        logIn();
        final MainActivity main = startApp();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.menu_items_rv);
        menu.findContainingItemView(findText(menu, "My uploads")).performClick();
        final View container = main.findViewById(R.id.container);
        TextView published = waitFor(() -> findText(container, "My Garden Walk"));
        synchronized (server) { // the back end answers nothing until the block ends
            ((RecyclerView) main.findViewById(R.id.vod_page_rv)).findContainingItemView(published).performClick();
            menu.findContainingItemView(findText(menu, "Home")).performClick();
            waitFor(() -> shownFragment(main) instanceof FragmentMinistry);
        }
        // Home's content arriving shows the back end answers again; only then is it checked that
        // no player started.
        waitFor(() -> findText(container, "Ocean Sunrise"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void uploadPlaysItsFetchedDetailsAlsoWhenTheyComeWhilePaused() throws Exception {
        logIn();
        // Opened with the upload's id only, so the title shows whether the fetched details play.
        Content upload = new Content();
        upload.setId("501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra(PlayerActivity.INTENT_VIDEO, Parcels.wrap(upload))
                .putExtra(PlayerActivity.INTENT_IS_UPLOAD, true)
                .putExtra(PlayerActivity.INTENT_IS_LIVE, false);
        ActivityController<PlayerActivity> controller;
        // The back end answers only after the player has paused (its handler holds this lock).
        synchronized (server) {
            // Created, started, resumed and paused while the back end can answer nothing.
            controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup().pause();
        }
        // The bookmark sent on pause is answered after the details, which reach the paused player.
        waitFor(() -> server.bookmarks(EMAIL).containsKey("501"));
        // There is no condition to poll for here. The pause gives the details answer time to reach
        // the main looper, and the idle then runs it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // Resuming after the details came shows their title, not the bare id.
        final PlayerActivity player = controller.resume().get();
        final TextView title = (TextView) player.findViewById(R.id.media_title);
        waitFor(() -> "My Garden Walk".contentEquals(title.getText()));
    }
}
