package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brinerix.av.fragments.FragmentVOD;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: favourites added and removed from details (logging in first when logged out), listed
 * by the Favourites menu and deleted there after a long press; and the list's delete errors.
 */
public class FavouritesTest extends ScreenSteps {

    /**
     * Tapping the heart while logged out asks for a login first. After the login the favourite is
     * added with no second tap.
     */
    @Test
    public void favouriteFromDetailsAfterLoginThenListAndLongPressDelete() throws Exception {
        MainActivity activity = startApp();
        openDetails(activity, "104", "City Lights");
        View heart = activity.findViewById(R.id.favourite_bt);
        click(heart);
        PopupWindow login = waitFor(ScreenSteps::shownPopup);
        View form = login.getContentView();
        ((EditText) form.findViewById(R.id.login_email)).setText(EMAIL);
        ((EditText) form.findViewById(R.id.login_password)).setText(PASSWORD);
        click(form.findViewById(R.id.login_bt));
        waitFor(() -> server.favourites(EMAIL).contains("104") && heart.isSelected());
        // A successful login closes its popup.
        assertFalse(login.isShowing());

        // Each tap flips the state on both the back end and the heart.
        click(heart);
        waitFor(() -> server.favourites(EMAIL).isEmpty() && !heart.isSelected());
        click(heart);
        waitFor(() -> server.favourites(EMAIL).contains("104") && heart.isSelected());
        // With an expired token the delete goes again once the token is refreshed, not before.
        server.expireTokens();
        click(heart);
        waitFor(() -> server.favourites(EMAIL).isEmpty() && !heart.isSelected());
        // Exactly one 401 on this path: the delete is sent once more after the refresh, not
        // repeated.
        assertEquals(1, httpLog("<-- 401", "/assets/104/fav"));
        click(heart);
        waitFor(() -> server.favourites(EMAIL).contains("104") && heart.isSelected());

        RecyclerView grid = favouritesGrid(activity);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The grid holds the one favourite left after the toggles above.
        click(deleteButton(grid, "City Lights"));
        waitFor(() -> server.favourites(EMAIL).isEmpty() && grid.getAdapter().getItemCount() == 0);
    }

    /** Deleting with an expired token refreshes it and deletes; offline, it shows a message. */
    @Test
    public void listDeleteAfterTokenExpiryAndOffline() throws Exception {
        String token = logIn().getUserToken();
        put("assets/104/fav", token);
        put("assets/102/fav", token);
        MainActivity activity = startApp();
        RecyclerView grid = favouritesGrid(activity);

        // Expired before the grid's delete, so the list's own delete must refresh the token too.
        server.expireTokens();
        click(deleteButton(grid, "City Lights"));
        // Only 102 remains on the back end, and its row is gone from the grid.
        waitFor(() -> server.favourites(EMAIL).equals(Collections.singleton("102"))
                && findText(grid, "City Lights") == null);

        goOffline();
        // Offline, the delete leaves both the row and the back end unchanged.
        click(deleteButton(grid, "Ocean Sunrise"));
        waitFor(() -> "Could not delete the content".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(findText(grid, "Ocean Sunrise"));
        assertEquals(Collections.singleton("102"), server.favourites(EMAIL));
    }

    private static RecyclerView favouritesGrid(MainActivity activity) throws Exception {
        openMenu(activity, "Favourites");
        FragmentVOD favourites = waitFor(() -> shownFragment(activity) instanceof FragmentVOD
                ? (FragmentVOD) shownFragment(activity) : null);
        return page(favourites, 0, false);
    }

    /** Long-presses the item, as a user does, and gives the delete button that shows on it. */
    private static View deleteButton(RecyclerView grid, String title) throws Exception {
        // The delete button shows only after a long press. It sits beside the title, in the title
        // view's parent.
        item(grid, title).performLongClick();
        return waitFor(() -> {
            View button = ((View) findText(grid, title).getParent()).findViewById(R.id.item_delete_bt);
            return button.getVisibility() == View.VISIBLE ? button : null;
        });
    }
}
