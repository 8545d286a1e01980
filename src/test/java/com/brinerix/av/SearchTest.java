/*
 * Drives the search screen as a user would and checks its results across a brief leave of the app.
 * The app is started from the intent the splash starts, keeping its ActivityController, and search
 * is opened by choosing the search action from a RoboMenu. Queries are submitted on the
 * SearchView, and results are read from page 0 of the search fragment's pager through page(),
 * which polls until that grid has items or, when asked for empty, has none.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import com.brinerix.av.fragments.FragmentSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * Job 11: the search action opens the search screen; a query shows the matching items, and a
 * query that matches nothing leaves an empty page. The results are still there after the user
 * leaves the app briefly.
 */
public class SearchTest extends ScreenSteps {

    @Test
    public void searchShowsMatchesThenNoResults() throws Exception {
        // As startApp, keeping the activity's controller.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // waitFor polls until the splash has started its next activity, and that intent builds
        // MainActivity. Keeping the controller, not just the activity, is what lets the lifecycle
        // be cycled further down.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class,
                waitFor(() -> shadowOf(splash).getNextStartedActivity())).setup();
        MainActivity activity = app.get();
        waitFor(() -> shownFragment(activity) != null);
        // The menu must first be filled by onCreateOptionsMenu, or findItem would not find
        // action_search.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_search));
        // Returning null while another fragment shows keeps waitFor polling.
        FragmentSearch search = waitFor(() -> shownFragment(activity) instanceof FragmentSearch
                ? (FragmentSearch) shownFragment(activity) : null);
        SearchView box = (SearchView) search.getView().findViewById(R.id.search_input_sv);

        // Passing true submits the query, as pressing search on the keyboard does.
        box.setQuery("sermon", true);
        RecyclerView results = page(search, 0, false);
        assertEquals(2, results.getAdapter().getItemCount());
        assertNotNull(findText(results, "Sunday Sermon: Hope"));
        assertNotNull(findText(results, "Sunday Sermon: Patience"));

        // After the activity goes through pause, stop, restart and resume, the same query must
        // still give two results.
        app.pause().stop().restart().resume();
        box.setQuery("sermon", true);
        assertEquals(2, page(search, 0, false).getAdapter().getItemCount());

        box.setQuery("xylophone", true);
        // With empty set to true, page() waits for an adapter with no items and does not require
        // any laid-out children.
        RecyclerView none = page(search, 0, true);
        assertNull(findText(none, "Sunday Sermon: Hope"));
        assertEquals("Search", activity.getSupportActionBar().getTitle());
    }
}
