/*
 * Checks app start from the launcher. One test starts the app and checks the drawer's items, the
 * first screen (FragmentMinistry titled "Home") and that a home row's item appears. The other
 * stops the test server before the splash starts, so menus cannot load, and expects an error toast
 * and no next activity.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.brinerix.av.fragments.FragmentMinistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the launcher loads the menus and the main screen opens with the drawer's items and the
 * first item's screen; without menus it says so.
 */
public class StartTest extends AppHarness {

    @Test
    public void launcherOpensMainScreenWithMenusAndHomeRows() throws Exception {
        final MainActivity activity = startApp();
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.menu_items_rv);
        // The drawer's adapter must hold eight items, "Settings" among them.
        assertEquals(8, menu.getAdapter().getItemCount());
        assertNotNull(findText(menu, "Settings"));
        assertTrue(shownFragment(activity) instanceof FragmentMinistry);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        // Home rows load after the screen shows, so the item text is waited for rather than
        // asserted at once.
        waitFor(() -> findText(activity.findViewById(R.id.container), "Ocean Sunrise"));
    }

    @Test
    public void launcherToastsWhenMenusCannotLoad() throws Exception {
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // waitFor returns once any toast text exists; its value is then compared with the error
        // string.
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(splash.getString(R.string.error_getting_content), ShadowToast.getTextOfLatestToast());
        // No next started activity means the splash does not move on to the main screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
