/*
 * Checks the navigation drawer of the main activity. Clicking each menu row must put the matching
 * fragment and action bar title on screen, Live must start the player without replacing the
 * screen, and each social button must start a view intent for its page. The second test starts the
 * activity with its own DrawerMenuItem list in the intent. It then calls the drawer fragment's
 * selection methods directly and reads getCurrentSelectedPosition after each call. waitFor polls
 * until a condition holds or a value is non-null, so asynchronous fragment swaps finish before
 * each check.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brinerix.av.fragments.FragmentMinistry;
import com.brinerix.av.fragments.FragmentNavigationDrawer;
import com.brinerix.av.fragments.FragmentSettings;
import com.brinerix.av.fragments.FragmentVOD;
import com.brinerix.av.objects.DrawerMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2: each drawer item opens its screen by menu type, social links open their pages; and the
 * drawer's selection rules.
 */
public class DrawerTest extends AppHarness {

    @Test
    public void drawerItemsOpenTheirScreensAndSocialLinksTheirPages() throws Exception {
        // Logged in, so that Favourites opens its list rather than the login popup.
        logIn();
        final MainActivity activity = startApp();
        final RecyclerView menu = (RecyclerView) activity.findViewById(R.id.menu_items_rv);
        // Drawer position -> screen; Home last so that it must replace another screen.
        int[] order = {1, 2, 3, 5, 6, 7, 0};
        // screens[i] and titles[i] pair with order[i]. Position 4, Live, is left out because it
        // starts an activity rather than a screen.
        Class<?>[] screens = {FragmentVOD.class, FragmentVOD.class, FragmentMinistry.class,
                FragmentVOD.class, FragmentVOD.class, FragmentSettings.class, FragmentMinistry.class};
        String[] titles = {"Videos", "Music", "Ministry", "Favourites", "My uploads", "Settings", "Home"};
        for (int i = 0; i < order.length; i++) {
            // The fragment shown before the click is kept so the wait ends only on a new fragment;
            // a title check alone could match the screen already shown.
            final Fragment before = shownFragment(activity);
            clickItem(menu, order[i]);
            final String title = titles[i];
            Fragment shown = waitFor(() -> shownFragment(activity) != before
                    && title.equals(activity.getSupportActionBar().getTitle()) ? shownFragment(activity) : null);
            // The title is the assert message, so a failure names the drawer item.
            assertSame(title, screens[i], shown.getClass());
        }

        // Live starts the player with no video, i.e. the live stream; the screen stays.
        Fragment home = shownFragment(activity);
        clickItem(menu, 4);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), live.getComponent().getClassName());
        // Null extras mean the player gets neither intent_video nor any flag.
        assertNull(live.getExtras());
        assertSame(home, shownFragment(activity));

        // links and urls pair by index.
        int[] links = {R.id.facebook, R.id.twitter, R.id.instagram, R.id.google_plus};
        String[] urls = {"https://www.facebook.com/SampleChannel", "https://twitter.com/SampleChannel",
                "https://www.instagram.com/samplechannel",
                "https://aboutme.google.com/u/0/b/000000000000000000000/#profile_photo"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // ButterKnife takes the next click once the main looper has run.
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(urls[i], page.getDataString());
        }
    }

    @Test
    public void selectionRules() throws Exception {
        // Two items of type "4": a lookup by type takes the last one.
        ArrayList<DrawerMenuItem> items = new ArrayList<>(Arrays.asList(
                new DrawerMenuItem("1", "Home", "5", 1),
                new DrawerMenuItem("2", "Videos", "4", 2),
                new DrawerMenuItem("4", "Ministry", "6", 3),
                new DrawerMenuItem("3", "Music", "4", 4)));
        // Wrapping the list with Parceler under INTENT_MENU_ITEMS makes the drawer's menu these
        // four items in this order, with Home at position 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(FragmentNavigationDrawer.INTENT_MENU_ITEMS, Parcels.wrap(items));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        FragmentNavigationDrawer drawer = (FragmentNavigationDrawer) activity.getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        waitFor(() -> "Home".equals(activity.getSupportActionBar().getTitle()));
        // At start, position 0 (Home, type 5) is selected.
        assertEquals(0, drawer.getCurrentSelectedPosition());

        // Videos at position 1 and Music at position 3 both have type 4, and position 3 is chosen.
        drawer.selectItem("4");
        waitFor(() -> "Music".equals(activity.getSupportActionBar().getTitle()));
        assertEquals(3, drawer.getCurrentSelectedPosition());

        // A type that no item has, here 99, falls back to position 0 and navigates Home.
        drawer.selectItem("99");
        waitFor(() -> "Home".equals(activity.getSupportActionBar().getTitle()));
        assertEquals(0, drawer.getCurrentSelectedPosition());

        // State selection matches by id and does not navigate.
        Fragment shown = shownFragment(activity);
        // Id 4 picks Ministry at position 2 even though this item's title and type differ from
        // Ministry's.
        drawer.selectStateItem(new DrawerMenuItem("4", "other", "0", 0));
        assertEquals(2, drawer.getCurrentSelectedPosition());
        drawer.clearStateItem();
        // A cleared selection reads -1, and an unknown id returns false and keeps -1.
        assertEquals(-1, drawer.getCurrentSelectedPosition());
        assertFalse(drawer.selectItemById("77"));
        assertEquals(-1, drawer.getCurrentSelectedPosition());
        // An always-true wait lets pending work run before the screen is checked as unchanged.
        waitFor(() -> true);
        assertSame(shown, shownFragment(activity));

        // Unlike selectStateItem, selectItemById navigates: id 2 selects Videos at position 1 and
        // shows its title.
        assertTrue(drawer.selectItemById("2"));
        assertEquals(1, drawer.getCurrentSelectedPosition());
        waitFor(() -> "Videos".equals(activity.getSupportActionBar().getTitle()));
    }

    /**
     * Waits for a holder bound to the position and passes over one that reports another adapter
     * position, then clicks its row view.
     */
    private static void clickItem(RecyclerView menu, final int position) throws Exception {
        RecyclerView.ViewHolder holder = waitFor(() -> {
            RecyclerView.ViewHolder h = menu.findViewHolderForAdapterPosition(position);
            return h != null && h.getAdapterPosition() == position ? h : null;
        });
        holder.itemView.performClick();
    }
}
