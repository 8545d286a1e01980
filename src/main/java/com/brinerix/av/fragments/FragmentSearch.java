/*
 * Lets the user search content and shows the results as pages of a tabbed ViewPager under a
 * SearchView. A newly submitted query posts a runnable that runs 500 ms later. With three or more
 * characters it turns on loading, sends a search request answered through this fragment's
 * callbacks and logs an analytics event; shorter text removes the current result page instead.
 * onSearchSuccess wraps the contents in one Playlist, makes it the only entry of searchResults and
 * rebuilds the adapter. A window focus listener, onResume and the result path hide the keyboard
 * once focus leaves the field or results are shown.
 */
package com.brinerix.av.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.adapters.AdapterVODPager;
import com.brinerix.av.api.tva.requests.SearchRequests;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Playlist;

import java.util.ArrayList;

public class FragmentSearch extends Fragment implements ViewPager.OnPageChangeListener, SearchView.OnQueryTextListener,
        SearchRequests.SearchRequestsCallback {
    public static String TAG = FragmentSearch.class.getName();

    private static final String ARG_MENU_ITEM = "ARG_MENU_ITEM";

    @BindView(R.id.search_input_sv)
    SearchView searchView;
    @BindView(R.id.vod_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vod_view_pager)
    ViewPager viewPager;

    private ActivityCallbacks mActivityCallbacks;
    private AdapterVODPager vodAdapter;

    private Handler handler = new Handler();

    private DrawerMenuItem menuItem;

    /**
     * Handed to each new AdapterVODPager; onSearchSuccess clears it and adds one Playlist, so
     * after a search it holds exactly one entry.
     */
    private ArrayList<Playlist> searchResults = new ArrayList<>();
    /**
     * Page index kept by onPageSelected and restored by setUpPagerAdapter when the adapter is
     * rebuilt.
     */
    private int currentPage = 0;
    /**
     * Last submitted query, compared in onQueryTextSubmit so a repeat submit sends no request.
     */
    private String searchedText = "";
    /**
     * Latest delayed search task, kept so onSearchSuccess can remove it if it is still pending.
     */
    private Runnable runnable;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

    public FragmentSearch() {
    }

    public static FragmentSearch newInstance() {
        return new FragmentSearch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        // With ADJUST_NOTHING the window is neither resized nor panned when the keyboard opens, so
        // the pager keeps its size.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        setHasOptionsMenu(true);
        mActivityCallbacks = (ActivityCallbacks) getActivity();
        styleSearchView();

        setUpPagerAdapter();

        searchView.setOnQueryTextListener(this);
        // The listener is stored in focusListener so onDestroyView can remove this same instance.
        searchView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // SearchView's own text field is an AutoCompleteTextView, so any move of focus
                // elsewhere, for example onto a result in the pager, drops the search focus and
                // hides the keyboard.
                if (!(newFocus instanceof AutoCompleteTextView)) {
                    searchView.clearFocus();
                    // closeKeyboard goes through the activity, so it is skipped without one.
                    if (getActivity() != null) {
                        mActivityCallbacks.closeKeyboard();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener sits on the window's observer, which outlives this view.
        searchView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.removeItem(R.id.action_search);
        inflater.inflate(R.menu.no_icon, menu);
    }

    private void styleSearchView() {
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        // Make the search plate background transparent
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    private void setUpPagerAdapter() {
        if (getActivity() == null) return;

        // A fresh menu item with an empty menu type is made on every rebuild and passed to the
        // adapter.
        menuItem = new DrawerMenuItem();
        menuItem.setMenuType("");

        vodAdapter = new AdapterVODPager(getChildFragmentManager(), searchResults, menuItem);
        viewPager.setAdapter(vodAdapter);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // A repeat submit sends nothing: submitting "news" twice only moves focus from the field
        // to the results, and only when results exist.
        if (query.equals(searchedText)) {
            if (searchResults != null && searchResults.size() > 0 && searchView != null) {
                searchView.clearFocus();
                viewPager.requestFocus();
                if (getActivity() != null) {
                    mActivityCallbacks.closeKeyboard();
                }
            }
            return true;
        }

        // The query is recorded before the length check, so submitting "ab" twice also skips the
        // second time.
        searchedText = query;
        runnable = new Runnable() {
            @Override
            public void run() {
                if (query.length() >= 3) { // search only if the search term has 3 or more characters
                    mActivityCallbacks.setIsLoading(true);
                    SearchRequests.search(FragmentSearch.this, query);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, query);
                    // Log search for firebase analytics
                    mActivityCallbacks.getFirebase().logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
                } else {
                    clearActiveFragment();
                }
            }
        };
        // The search runs 500 ms after submit; the query is captured as a final parameter, so
        // later edits in the field do not change it.
        handler.postDelayed(runnable, 500);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to SearchView's default handling; searches start only on
        // submit.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewPager != null) {
            // Detaching the adapter on pause frees the child pages; onResume reattaches it.
            viewPager.setAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityCallbacks.clearSideMenuPosition();
        mActivityCallbacks.setActionBarTitle(getString(R.string.search));
        mActivityCallbacks.displayBackButton(true);
        // Reattaches the adapter that onPause removed; the check keeps an adapter that is already
        // set from being replaced.
        if (viewPager != null && viewPager.getAdapter() == null) {
            viewPager.setAdapter(vodAdapter);
        }

        if (searchResults != null && searchResults.size() > 0 && searchView != null) {
            searchView.clearFocus();
            viewPager.requestFocus();
            if (getActivity() != null) {
                mActivityCallbacks.closeKeyboard();
            }
        }
    }

    @Override
    public void onSearchSuccess(ArrayList<Content> contents) {
        // Loading is turned off before the detached check, so the indicator clears even if the
        // fragment has left its activity.
        mActivityCallbacks.setIsLoading(false);

        if (getActivity() == null) return;

        // Drops the latest search task if it has not run yet.
        handler.removeCallbacks(runnable);
        Playlist playlist = new Playlist(contents);
        searchResults.clear();
        searchResults.add(playlist);
        // The old page fragment is removed before the rebuild so the new adapter does not find it
        // under the same tag.
        clearActiveFragment();
        setUpPagerAdapter();

        if (searchResults != null && searchResults.size() > 0 && searchView != null) {
            searchView.clearFocus();
            viewPager.requestFocus();
            if (getActivity() != null) {
                mActivityCallbacks.closeKeyboard();
            }
        }
    }

    @Override
    public void onSearchFailed(com.brinerix.av.objects.Error error) {
        mActivityCallbacks.setIsLoading(false);

        if (getActivity() == null) return;

        // Shows the server error message when there is one, otherwise the generic search error
        // text.
        App.toastShort(error != null ? error.getMessage() :
                App.getInstance().getString(R.string.error_get_search));
    }

    /**
     * Removes the child fragment tagged with the pager's id and position 0, if one exists.
     */
    private void clearActiveFragment() {
        if (getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 0) != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 0))
                    .commit();
            // commit only schedules the removal; executing pending transactions applies it now,
            // before the adapter is set up again.
            getChildFragmentManager().executePendingTransactions();
        }
    }
}
