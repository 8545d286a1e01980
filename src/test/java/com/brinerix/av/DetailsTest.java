/*
 * Drives the details screen through the running app as a user would. It checks the item's info,
 * the user's rating, favourite and watched progress, and the intents that its play and share
 * buttons start. It also covers what happens offline, after a login made on the screen itself, and
 * when the base URL points to a path the back end refuses. A test first logs in or removes the
 * user and may seed state with put calls carrying the user's token. Only then does it start the
 * app and open details, so the first details load already reads that state.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.fragments.FragmentMinistry;
import com.brinerix.av.objects.Content;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: details show the item's info, the user's rating, favourite state and watched progress,
 * its related items, and start the player and a share; and the errors a user meets there.
 */
public class DetailsTest extends ScreenSteps {

    /**
     * Item 102 gets three pieces of seeded state before the app starts: favourite, a rating of 4
     * and a bookmark at 22 seconds.
     */
    @Test
    public void detailsShowItemStateRelatedAndStartPlayAndShare() throws Exception {
        String token = logIn().getUserToken();
        put("assets/102/fav", token);
        put("assets/102/rating/4", token);
        put("assets/102/bookmark/22", token);
        MainActivity activity = startApp();
        openDetails(activity, "102", "Ocean Sunrise");

        assertEquals("2017 | Nature, Documentary", text(activity, R.id.content_info_tv));
        assertEquals(server.asset("102").get("asset_description").getAsString(), text(activity, R.id.content_description_tv));
        assertEquals(4f, ((RatingBar) activity.findViewById(R.id.details_rating_bar)).getRating(), 0f);
        assertTrue(activity.findViewById(R.id.favourite_bt).isSelected());
        // The seen bar is kept in a variable and checked again after moving to a related item,
        // which reloads details into the same view.
        ProgressBar seen = (ProgressBar) activity.findViewById(R.id.details_seen_so_far);
        assertEquals(View.VISIBLE, seen.getVisibility());
        assertEquals(50, seen.getProgress()); // 22 s of 44 s
        RecyclerView related = (RecyclerView) activity.findViewById(R.id.related_content_rv);
        assertEquals(3, related.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.related_content_title).getVisibility());

        // Play passes the item wrapped by Parceler under intent_video. is_live is read with a
        // default of true, so the assert passes only when the extra is really set to false.
        click(activity.findViewById(R.id.details_play_bt));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("102", ((Content) Parcels.unwrap(play.getParcelableExtra("intent_video"))).getId());
        assertFalse(play.getBooleanExtra("is_live", true));

        // Share goes through a chooser, and the real send intent is the chooser's EXTRA_INTENT.
        click(activity.findViewById(R.id.share_bt));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Ocean Sunrise", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/video/102"));

        // The action bar title is the sign that the tapped item has loaded. Only 102 was seeded,
        // so this item's bar hides and its heart is cleared.
        tap(related, "Mountain Trail");
        waitFor(() -> "Mountain Trail".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        assertEquals("2016 | Nature", text(activity, R.id.content_info_tv));
        assertEquals(View.INVISIBLE, seen.getVisibility());
        assertFalse(activity.findViewById(R.id.favourite_bt).isSelected());
    }

    /** Offline, a favourite shows its message, and a related item's failed load leaves details. */
    @Test
    public void offlineFavouriteAndRelatedShowMessages() throws Exception {
        logIn();
        MainActivity activity = startApp();
        openDetails(activity, "104", "City Lights");
        // Going offline only after details has loaded makes only the later favourite and related
        // requests fail.
        goOffline();
        View heart = activity.findViewById(R.id.favourite_bt);
        click(heart);
        waitFor(() -> "Could not add to favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(heart.isSelected());
        assertEquals(View.VISIBLE, heart.getVisibility());

        // A related item whose load fails shows its message, and the app ends on a
        // FragmentMinistry screen.
        tap(activity.findViewById(R.id.related_content_rv), "River Journey");
        waitFor(() -> "Could not get the content".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shownFragment(activity) instanceof FragmentMinistry);
    }

    /**
     * A login made on details serves its next loads (the user's favourite shows); a load the back
     * end refuses leaves details and sends no favourite.
     */
    @Test
    public void loginOnDetailsServesNextLoadsAndRefusedLoadAddsNoFavourite() throws Exception {
        // The favourite on 106 is seeded with a fresh login's token. Removing the user afterwards
        // starts the app logged out while the server keeps that favourite.
        put("assets/106/fav", logIn().getUserToken());
        UserManager.removeUser();
        MainActivity activity = startApp();
        openDetails(activity, "104", "City Lights");
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP on the logged-out rating bar brings up the login popup, which the next line
        // waits for.
        activity.findViewById(R.id.details_rating_bar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        View form = waitFor(ScreenSteps::shownPopup).getContentView();
        ((EditText) form.findViewById(R.id.login_email)).setText(EMAIL);
        ((EditText) form.findViewById(R.id.login_password)).setText(PASSWORD);
        click(form.findViewById(R.id.login_bt));
        waitFor(UserManager::isUserLoggedIn);
        View related = activity.findViewById(R.id.related_content_rv);
        tap(related, "River Journey");
        waitFor(() -> "River Journey".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        assertTrue(activity.findViewById(R.id.favourite_bt).isSelected());

        // Pointing tva.base.url at gone/ under the test server makes the next load fail. Details
        // must then be left, and the HTTP log must show no PUT to a /fav path.
        System.setProperty("tva.base.url", server.baseUrl() + "gone/");
        tap(related, "City Lights");
        waitFor(() -> shownFragment(activity) instanceof FragmentMinistry);
        assertEquals(0, httpLog("--> PUT", "/fav"));
    }

    /**
     * Gives the shown text of the TextView with this id as a String, so it can be compared with
     * assertEquals.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
