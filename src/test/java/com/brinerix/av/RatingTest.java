package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import org.junit.Test;

/**
 * Job 8: the rating bar of details shows the average to a logged-out user and asks them to log
 * in; a logged-in user rates through the star popup, the back end holds it and details show it.
 */
public class RatingTest extends ScreenSteps {

    @Test
    public void rateFromDetailsThroughStarPopup() throws Exception {
        MainActivity activity = startApp();
        openDetails(activity, "107", "Forest Voices");
        RatingBar bar = (RatingBar) activity.findViewById(R.id.details_rating_bar);
        assertEquals(4f, bar.getRating(), 0f); // average of 4 and 3
        // A logged-out user gets the login popup instead of the stars.
        PopupWindow login = touchUp(bar);
        assertNotNull(login.getContentView().findViewById(R.id.login_bt));
        login.dismiss();

        logIn();
        View popup = touchUp(bar).getContentView();
        ((RatingBar) popup.findViewById(R.id.rating_bar)).setRating(2f);
        click(popup.findViewById(R.id.rate_popup_confirm));
        waitFor(() -> Integer.valueOf(2).equals(server.ratings(EMAIL).get("107")) && bar.getRating() == 2f);

        // With an expired token the rating goes again once the token is refreshed, not before.
        server.expireTokens();
        popup = touchUp(bar).getContentView();
        ((RatingBar) popup.findViewById(R.id.rating_bar)).setRating(5f);
        click(popup.findViewById(R.id.rate_popup_confirm));
        waitFor(() -> Integer.valueOf(5).equals(server.ratings(EMAIL).get("107")) && bar.getRating() == 5f);
        // Exactly one 401 response for this path: the first send was refused, and the send after
        // the token refresh was not refused again.
        assertEquals(1, httpLog("<-- 401", "/assets/107/rating/5"));
    }

    /** A tap on the bar, as the finger lifts; gives the popup it opens. */
    private static PopupWindow touchUp(View bar) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Only the lift is sent; the bar opens its popup on ACTION_UP.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The popup may show only after posted work, so this waits for it.
        return waitFor(ScreenSteps::shownPopup);
    }
}
