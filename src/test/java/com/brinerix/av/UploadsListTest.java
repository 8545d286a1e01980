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

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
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
        menu.findContainingItemView(findText(menu, "My uploads")).performClick();
        final View container = main.findViewById(R.id.container);
        TextView published = waitFor(() -> findText(container, "My Garden Walk"));
        TextView unpublished = findText(container, "Choir Practice (processing)");
        assertEquals("My uploads", main.getSupportActionBar().getTitle());
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.vod_page_rv);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findContainingItemView(unpublished).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Only published videos can be watched", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        grid.findContainingItemView(published).performClick();
        Intent intent = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        final TextView title = (TextView) player.findViewById(R.id.media_title);
        waitFor(() -> "My Garden Walk".contentEquals(title.getText()));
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
        waitFor(() -> findText(container, "Ocean Sunrise"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
