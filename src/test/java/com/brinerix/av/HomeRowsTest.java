/*
 * Checks the home list of playlist rows on a phone and on an xlarge portrait screen. It covers
 * what each row shows, the intents and fragments its buttons open, and how an adapter built in the
 * test shows an advert row and a carousel that starts empty. homeRows waits until the home
 * RecyclerView's adapter holds the expected number of rows. row then scrolls a position into view
 * and waits for its bound view, so every check reads laid-out views. A phone shows six rows. The
 * tablet shows five, with the live channel and grid joined in row 0 and the featured items in a
 * list instead of a pager.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinerix.av.adapters.AdapterPlaylist;
import com.brinerix.av.fragments.FragmentDetails;
import com.brinerix.av.fragments.FragmentVODPage;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.Playlist;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.annotation.Config;

/**
 * Job 3: the home rows (live channel, 4-item grid, featured pager, carousels with "View all");
 * job 5: "View all" opens the whole playlist, fetched by id; the same home on a large screen.
 */
public class HomeRowsTest extends AppHarness {

    @Test
    public void homeShowsChannelGridFeaturedAndCarousels() throws Exception {
        MainActivity activity = startApp();
        // On a phone, rows 0 to 2 are the live channel, the grid and the featured pager, and rows
        // 3 to 5 are carousels.
        RecyclerView rows = homeRows(activity, 6);

        row(rows, 0).findViewById(R.id.live_channel_fullscreen_bt).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The full-screen button passes the channel as Parceler-wrapped Content under
        // INTENT_VIDEO.
        Content channel = Parcels.unwrap(player.getParcelableExtra(PlayerActivity.INTENT_VIDEO));
        assertEquals("101", channel.getId());

        View grid = row(rows, 1);
        // cells and titles pair by index.
        int[] cells = {R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4};
        String[] titles = {"Ocean Sunrise", "City Lights", "River Journey", "The Lighthouse Keeper"};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(titles[i], ((TextView) grid.findViewById(cells[i])).getText().toString());
        }

        ViewPager featured = (ViewPager) row(rows, 2).findViewById(R.id.featured_view_pager);
        assertEquals(4, featured.getAdapter().getCount());
        assertNotNull(findText(featured, "Gospel Night Concert"));

        String[] carousels = {"Latest", "Nature", "Interviews"};
        // Only Latest shows View all, and the assert message names the carousel that failed.
        int[] viewAll = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < carousels.length; i++) {
            View carousel = row(rows, 3 + i);
            assertEquals(carousels[i], ((TextView) carousel.findViewById(R.id.playlist_title)).getText().toString());
            assertEquals(carousels[i], viewAll[i], carousel.findViewById(R.id.view_all_bt).getVisibility());
        }
        RecyclerView latest = (RecyclerView) row(rows, 3).findViewById(R.id.playlist_rv);
        // The carousel holds 20 items, while the next test's whole playlist holds 23.
        assertEquals(20, latest.getAdapter().getItemCount());
    }

    @Test
    public void viewAllOpensTheWholePlaylist() throws Exception {
        final MainActivity activity = startApp();
        row(homeRows(activity, 6), 3).findViewById(R.id.view_all_bt).performClick();
        waitFor(() -> shownFragment(activity) instanceof FragmentVODPage);
        assertEquals("Latest", activity.getSupportActionBar().getTitle());
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.vod_page_rv);
        // Waiting for 23 items shows that the whole Latest playlist was fetched, not the 20 the
        // carousel shows.
        waitFor(() -> grid.getAdapter().getItemCount() == 23);
        // Set up again for the whole list, the grid still has its spacing and footer margin once.
        assertEquals(2, grid.getItemDecorationCount());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-mdpi")
    public void tabletHomeJoinsChannelAndGridAndListsTheFeatured() throws Exception {
        final MainActivity activity = startApp();
        RecyclerView rows = homeRows(activity, 5);

        View channelAndGrid = row(rows, 0);
        assertNotNull(channelAndGrid.findViewById(R.id.live_channel_fullscreen_bt));
        // Ocean Sunrise sits in cell 2 here, while on the phone it sits in cell 1.
        assertEquals("Ocean Sunrise", ((TextView) channelAndGrid.findViewById(R.id.text_2)).getText().toString());

        RecyclerView featured = (RecyclerView) row(rows, 1).findViewById(R.id.playlist_rv);
        assertEquals(4, featured.getAdapter().getItemCount());
        // findText gives null until the featured item is bound, so the wait ends once it is.
        waitFor(() -> findText(featured, "Gospel Night Concert"));
        assertEquals("Latest", ((TextView) row(rows, 2).findViewById(R.id.playlist_title)).getText().toString());

        // Tapping image 2 opens details for the item in cell 2.
        row(rows, 0).findViewById(R.id.image_2).performClick();
        waitFor(() -> shownFragment(activity) instanceof FragmentDetails
                && "Ocean Sunrise".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
    }

    @Test
    public void advertRowShowsAndACarouselFirstBoundEmptyShowsOnceFilled() throws Exception {
        MainActivity activity = startApp();
        RecyclerView rows = homeRows(activity, 6);
        // This carousel starts with no items and is kept in a variable so its list can be filled
        // after binding.
        Playlist carousel = new Playlist("92", "Soon", "4", 2, false);
        rows.setAdapter(new AdapterPlaylist(activity, new ArrayList<>(Arrays.asList(
                new Playlist("91", "Advert", Playlist.TYPE_ADVERT, 1, false), carousel)), "home"));
        // The advert row holds an ExoPlayer view, and the empty carousel is bound as GONE.
        assertNotNull(row(rows, 0).findViewById(R.id.exoPlayer));
        assertEquals(View.GONE, row(rows, 1).getVisibility());

        // The row's holder is bound again once the playlist has items.
        Content item = new Content();
        item.setTitle("Ocean Sunrise");
        carousel.setContentArrayList(new ArrayList<>(Arrays.asList(item)));
        // notifyDataSetChanged binds the carousel again, now VISIBLE and showing the item's title.
        rows.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(rows, 1).getVisibility());
        assertNotNull(findText(row(rows, 1), "Ocean Sunrise"));
    }

    private static RecyclerView homeRows(MainActivity activity, int count) throws Exception {
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.playlists_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /**
     * Scrolls the row into view and gives its laid-out view.
     */
    private static View row(final RecyclerView rows, final int position) throws Exception {
        // findViewHolderForAdapterPosition only returns a holder that is laid out, so the row is
        // scrolled to first and the wait retries until it appears.
        rows.scrollToPosition(position);
        return waitFor(() -> {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }
}
