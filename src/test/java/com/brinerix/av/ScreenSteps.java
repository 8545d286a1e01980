package com.brinerix.av;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.brinerix.av.fragments.FragmentDetails;
import com.brinerix.av.objects.Content;
import com.brinerix.av.utils.ViewTransactionUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Steps the screen tests share: tapping what a user sees, opening the drawer's items and an
 * item's details, reading a pager's page, and setting up what the back end holds.
 */
abstract class ScreenSteps extends AppHarness {

    /**
     * AppHarness.waitFor that also lets the clock run on, so that frames (layout) and delayed
     * posts come due.
     */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        // The clock moves 20 ms on every poll, so delays add up across polls: ten polls run posts
        // due within 200 ms.
        return AppHarness.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    /** A tap: the click, then the main looper runs what it posted. */
    static void click(View view) {
        view.performClick();
        // Runs what the click posted, so the next step sees the screen after the tap rather than
        // before it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The nearest clickable view around the first shown text under root. */
    static View item(View root, String text) throws Exception {
        View v = waitFor(() -> findText(root, text));
        // Climbs from the text to the row or button that takes the click. With no clickable
        // ancestor, the walk leaves the view tree and ends in an exception instead of a result.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    static void tap(View root, String text) throws Exception {
        click(item(root, text));
    }

    static void openMenu(MainActivity activity, String title) throws Exception {
        tap(activity.findViewById(R.id.menu_items_rv), title);
    }

    /** Opens an item's details the way the grids do, and waits until it has loaded. */
    static FragmentDetails openDetails(MainActivity activity, String id, String title) throws Exception {
        Content content = new Content();
        content.setId(id);
        ViewTransactionUtil.loadFragment(activity, FragmentDetails.newInstance(content), true);
        // The details load asynchronously, so the action bar title is the sign they have arrived.
        // String.valueOf turns a null title into "null" rather than throwing.
        waitFor(() -> title.equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        return (FragmentDetails) shownFragment(activity);
    }

    /** The grid of a pager's page, once the page has items or, with empty true, none. */
    static RecyclerView page(Fragment host, int position, boolean empty) throws Exception {
        return waitFor(() -> {
            View pager = host.getView().findViewById(R.id.vod_view_pager);
            // This is the tag FragmentPagerAdapter gives the page at this position of this pager.
            Fragment page = host.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
            RecyclerView grid = page == null || page.getView() == null ? null
                    : (RecyclerView) page.getView().findViewById(R.id.vod_page_rv);
            // A null result keeps the wait going. With empty false, the grid also needs laid-out
            // children, so items are drawn and not only held by the adapter.
            return grid != null && (grid.getAdapter().getItemCount() == 0) == empty
                    && (empty || grid.getChildCount() > 0) ? grid : null;
        });
    }

    static PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup may already be dismissed; only one that is still showing is returned.
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** How many lines of the app's HTTP log start with the given text and name the path. */
    static long httpLog(String start, String path) {
        // Counts over every OkHttp log line since the test started, so a repeated request counts
        // once per line.
        return ShadowLog.getLogsForTag("OkHttp").stream()
                .filter(line -> line.msg.startsWith(start) && line.msg.contains(path)).count();
    }

    /** A PUT to the back end with the user's token, to set up its state. */
    void put(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("PUT");
        c.setRequestProperty("Authorization", token);
        // Any status other than 200 fails the test, naming the path and the code.
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + " -> " + c.getResponseCode());
        }
    }

    /** Points the app at a port where nothing answers, as when the device is offline. */
    static void goOffline() {
        // Nothing listens on port 1 of the loopback address, so calls fail with no response at all
        // rather than with an HTTP error.
        System.setProperty("tva.base.url", "http://127.0.0.1:1/");
    }
}
