/*
 * Opens the Videos and Music menus in turn and checks each FragmentVOD against the test back end's
 * playlists. Videos has three pages with the tab layout hidden, Music shows two tabs, and tapping
 * a Music grid item opens its details.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinerix.av.fragments.FragmentDetails;
import com.brinerix.av.fragments.FragmentVOD;

import org.junit.Test;

/**
 * Job 4: the Videos menu shows its playlists as pages, Music shows them as tabs too, and a grid
 * item opens its details.
 */
public class VodTabsTest extends ScreenSteps {

    @Test
    public void menusShowPlaylistPagesAndGridItemOpensDetails() throws Exception {
        MainActivity activity = startApp();
        openMenu(activity, "Videos");
        FragmentVOD videos = waitFor(() -> shownFragment(activity) instanceof FragmentVOD
                ? (FragmentVOD) shownFragment(activity) : null);
        ViewPager pager = (ViewPager) videos.getView().findViewById(R.id.vod_view_pager);
        // Pages arrive with the back end's answer, so the count is waited for before titles are
        // read.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals("Documentaries", pager.getAdapter().getPageTitle(0));
        assertEquals("Interviews", pager.getAdapter().getPageTitle(2));
        assertEquals(View.GONE, videos.getView().findViewById(R.id.vod_tab_layout).getVisibility());
        assertEquals(5, page(videos, 0, false).getAdapter().getItemCount());
        assertEquals("Videos", activity.getSupportActionBar().getTitle());

        openMenu(activity, "Music");
        // The check against videos waits for a new FragmentVOD instance rather than accepting the
        // one still shown.
        FragmentVOD music = waitFor(() -> shownFragment(activity) != videos
                && shownFragment(activity) instanceof FragmentVOD ? (FragmentVOD) shownFragment(activity) : null);
        TabLayout tabs = (TabLayout) music.getView().findViewById(R.id.vod_tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Concerts", tabs.getTabAt(0).getText());
        assertEquals("Acoustic", tabs.getTabAt(1).getText());

        tap(page(music, 0, false), "Gospel Night Concert");
        // The action bar title switches to the tapped item's name once its details are shown.
        waitFor(() -> "Gospel Night Concert".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        assertTrue(shownFragment(activity) instanceof FragmentDetails);
        // The expected description is read from the back end's asset rather than written here, so
        // both change together.
        assertEquals(server.asset("117").get("asset_description").getAsString(),
                ((android.widget.TextView) activity.findViewById(R.id.content_description_tv)).getText().toString());
    }
}
