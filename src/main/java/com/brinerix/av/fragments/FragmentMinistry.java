/*
 * Shows the playlists of one drawer menu item as rows in a vertical list. onCreateView binds the
 * views, unwraps the menu item and hands an empty list to the adapter. onResume updates the
 * activity's title, menu selection and back button, then requests the menu item with the user's
 * token. onMenuSuccessful refills that same list in place. The request is sent from onResume, so
 * the rows load again each time the screen comes back.
 */
package com.brinerix.av.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.adapters.AdapterPlaylist;
import com.brinerix.av.api.tva.requests.MenuRequests;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.decorators.FooterMarginDecorator;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Error;
import com.brinerix.av.objects.Playlist;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Rows of playlists for one drawer menu item (home and ministry), one row per playlist through
 * AdapterPlaylist.
 */
public class FragmentMinistry extends Fragment implements MenuRequests.MenuRequestsCallbacks {

    public static String TAG = FragmentMinistry.class.getCanonicalName();

    private static final String ARG_MENU_ITEM = "ARG_MENU_ITEM";

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that.
     */
    @BindView(R.id.playlists_rv)
    RecyclerView ministryRV;

    private ActivityCallbacks mActivityCallbacks;
    private DrawerMenuItem menuItem;
    /**
     * The adapter holds this same list instance, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<Playlist> playlistArrayList;
    private AdapterPlaylist playlistAdapter;

    /**
     * The menu item is wrapped into the arguments bundle; onCreateView unwraps it, so the fragment
     * must be built through this method.
     */
    public static FragmentMinistry newInstance(DrawerMenuItem menuItem) {
        FragmentMinistry f = new FragmentMinistry();
        Bundle b = new Bundle();
        b.putParcelable(ARG_MENU_ITEM, Parcels.wrap(menuItem));
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ministry, container, false);
        // Binding has to come before the RecyclerView setup below, which uses ministryRV.
        ButterKnife.bind(this, root);

        mActivityCallbacks = (ActivityCallbacks) getActivity();
        menuItem = Parcels.unwrap(getArguments().getParcelable(ARG_MENU_ITEM));
        playlistArrayList = new ArrayList<>();

        playlistAdapter = new AdapterPlaylist(getActivity(), playlistArrayList, TAG);
        // The footer margin comes from a dimension resource, already converted to pixels.
        FooterMarginDecorator footerMarginDecorator = new FooterMarginDecorator(getResources()
                .getDimensionPixelSize(R.dimen.footer_margin));
        ministryRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ministryRV.addItemDecoration(footerMarginDecorator);
        ministryRV.setAdapter(playlistAdapter);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the live channel row's player; the rows loaded again in onResume bind a new one.
        playlistAdapter.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityCallbacks.selectSideMenuPosition(menuItem);
        mActivityCallbacks.setActionBarTitle(menuItem.getTitle());
        mActivityCallbacks.displayBackButton(false);

        // A logged-out user sends an empty token rather than null.
        String userToken = UserManager.isUserLoggedIn() ? UserManager.getUser().getUserToken() : "";
        // Both callbacks turn loading off again, whether the response succeeds or fails.
        mActivityCallbacks.setIsLoading(true);
        MenuRequests.getMenuItem(this, menuItem.getId(), userToken);
    }

    @Override
    public void onMenuSuccessful(int requestCode, ArrayList<DrawerMenuItem> menuItems) {
        // Loading is turned off before the activity check, so the indicator does not stay on when
        // the fragment has been detached.
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) {
            return;
        }
        // Only the first returned menu item is used, as in FragmentVOD.
        playlistArrayList.clear();
        playlistArrayList.addAll(menuItems.get(0).getPlaylists());
        // notifyDataSetChanged redraws every row, since the whole list was replaced.
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onContentFailed(Error e) {
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) {
            return;
        }
        App.toastShort(e != null ? e.getMessage() : App.getInstance().getString(R.string.error_getting_content));
    }
}
