/*
 * Hosts the navigation drawer: a RecyclerView of DrawerMenuItem entries read from the activity's
 * intent, plus buttons that log an outbound_links event and open social pages. The host activity
 * must implement NavigationDrawerCallbacks, checked in onAttach, and ActivityCallbacks, cast in
 * onCreateView. selectItem notifies the activity and then highlights the item through
 * selectStateItem. selectStateItem only changes the highlight and the stored position, without
 * notifying. mCurrentSelectedPosition is saved in onSaveInstanceState and read back in
 * onCreateView, where a restore only re-highlights the saved item and a fresh start fully selects
 * item 0.
 */
package com.brinerix.av.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.adapters.AdapterNavigationDrawer;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.decorators.VerticalListItemDecorator;
import com.brinerix.av.objects.DrawerMenuItem;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class FragmentNavigationDrawer extends Fragment implements
    AdapterNavigationDrawer.OnDrawerItemClickedListener {

  /**
   * The intent extra key under which the activity passes the menu items, wrapped with Parcels.
   */
  public static final String INTENT_MENU_ITEMS = "intent_menu_items";
  public static String TAG = FragmentNavigationDrawer.class.getCanonicalName();

  @BindView(R.id.menu_items_container)
  RelativeLayout menuItemsContainer;
  @BindView(R.id.menu_items_rv)
  RecyclerView itemsRV;
  private ActivityCallbacks mActivityCallbacks;
  /**
   * Remember the position of the selected item.
   */
  private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
  private NavigationDrawerCallbacks navigationDrawerCallbacks;
  private AdapterNavigationDrawer mAdapter;
  /**
   * The adapter receives this list, so marking items selected here changes what it draws after
   * notifyDataSetChanged.
   */
  private ArrayList<DrawerMenuItem> mItems;

  /**
   * Current position of the item in the menu.
   */
  private int mCurrentSelectedPosition = 0;

  public FragmentNavigationDrawer() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer,
        container, false);
    ButterKnife.bind(this, view);
    mActivityCallbacks = ((ActivityCallbacks) getActivity());
    // Unwraps the Parceler-wrapped list that the activity was started with.
    mItems =
        Parcels.unwrap(getActivity().getIntent().getParcelableExtra(INTENT_MENU_ITEMS));
    mAdapter = new AdapterNavigationDrawer(R.layout.list_item_drawer,
        mItems, this);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    RecyclerView.ItemDecoration itemDecoration = new VerticalListItemDecorator(
        getResources().getDimensionPixelSize(R.dimen.menu_items_vertical_spacing), 0, 0,
        0, 0);
    itemsRV.setLayoutManager(layoutManager);
    itemsRV.addItemDecoration(itemDecoration);
    itemsRV.setAdapter(mAdapter);
    // After recreation the saved position is reused; otherwise the first item is the default.
    if (savedInstanceState != null) {
      mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
    } else {
      mCurrentSelectedPosition = 0;
    }

    if (mItems != null && mItems.size() > 0) {
      // On restore only the highlight is reapplied, so the activity is not notified again. A fresh
      // start selects item 0 and does notify it. A saved -1, left by a cleared selection, skips
      // both branches.
      if ((savedInstanceState != null) && (mCurrentSelectedPosition > -1)) {
        selectStateItem(mCurrentSelectedPosition);
      } else {
        if ((mItems.size() > 0) && (mCurrentSelectedPosition > -1)) {
          selectItem(mCurrentSelectedPosition);
        }
      }
    }
    return view;
  }


  public String getFirstItemTitle() {
    if (mItems != null && mItems.size() > 0) {
      return mItems.get(0).getTitle();
    } else {
      return "";
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Rethrows with a clearer message when the host does not implement
      // NavigationDrawerCallbacks.
      navigationDrawerCallbacks = (NavigationDrawerCallbacks) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Dropped so no reference to a detached activity is kept; selectItem would throw if called
    // after this.
    navigationDrawerCallbacks = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onDrawerItemClicked(DrawerMenuItem item) {
    selectItem(item);
  }

  private void clearMenuItemSelection() {
    // Requires mItems to be non-null.
    for (DrawerMenuItem item : mItems) {
      item.setSelected(false);
    }
  }

  public void selectItem(DrawerMenuItem item) {
    // The activity is notified before the highlight changes, even for an item that is not in the
    // list.
    navigationDrawerCallbacks.onNavigationDrawerItemSelected(item);
    if (mItems.size() > 0) {
      selectStateItem(item);
    }
    // indexOf uses the item's equals, so an item absent from the list sets the position to -1.
    mCurrentSelectedPosition = mItems.indexOf(item);
  }

  private void selectItem(int position) {
    selectItem(mItems.get(position));
    mCurrentSelectedPosition = position;
  }

  public void selectItem(String menuType) {
    int position = 0;
    // The last match wins, and with no match position 0 is used.
    for (int i = 0; i < mItems.size(); i++) {
      if (mItems.get(i).getMenuType().equals(menuType)) {
        position = i;
      }
    }
    // Throws IndexOutOfBoundsException on an empty list, since position 0 is then used.
    selectItem(mItems.get(position));
  }

  /**
   * Clears every highlight, then marks the last item whose id matches. A null or unknown item
   * leaves nothing selected and the stored position unchanged.
   */
  public void selectStateItem(DrawerMenuItem item) {
    clearMenuItemSelection();
    if (item != null) {
      int selectedPosition = -1;
      for (int i = 0; i < mItems.size(); i++) {
        if (mItems.get(i).getId().equals(item.getId())) {
          selectedPosition = i;
        }
      }
      if (selectedPosition > -1) {
        mItems.get(selectedPosition).setSelected(true);
        mCurrentSelectedPosition = selectedPosition;
      }
    }
    // Redraws the whole list because both the old and the new highlighted rows may change.
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Matches on id rather than equals, and returns false without changing anything when no item has
   * that id.
   */
  public boolean selectItemById(String id) {
    for (DrawerMenuItem item : mItems) {
      if (item.getId().equals(id)) {
        selectItem(item);
        return true;
      }
    }
    return false;
  }

  /**
   * Works like selectItem(String) without notifying the activity: the last item with that menu
   * type is highlighted, or item 0 if none matches, and an empty list is skipped.
   */
  public void selectStateItem(String menuType) {
    int position = 0;
    for (int i = 0; i < mItems.size(); i++) {
      if (mItems.get(i).getMenuType().equals(menuType)) {
        position = i;
      }
    }

    if (mItems.size() > 0) {
      selectStateItem(mItems.get(position));
    }
  }


  /**
   * The position must lie within the list; an out-of-range value throws from get.
   */
  public void selectStateItem(int position) {
    if (mItems.size() > 0) {
      selectStateItem(mItems.get(position));
    }
  }

  /**
   * Unlike selectStateItem, this leaves the stored position at -1, which onCreateView treats as
   * nothing to restore.
   */
  public void clearStateItem() {
    resetCurrentSelectedPosition();
    clearMenuItemSelection();
    mAdapter.notifyDataSetChanged();
  }

  public int getCurrentSelectedPosition() {
    return mCurrentSelectedPosition;
  }

  public void resetCurrentSelectedPosition() {
    this.mCurrentSelectedPosition = -1;
  }

  private void closeDrawer() {
    View drawerView = getView();
    ((DrawerLayout) drawerView.getParent()).closeDrawer(Gravity.START);
  }

  private void openDrawer() {
    View drawerView = getView();
    ((DrawerLayout) drawerView.getParent()).openDrawer(Gravity.START);
  }

  @OnClick(R.id.facebook)
  protected void openFacebook() {
    // Each link button logs an outbound_links event whose method value names the target.
    Bundle bundle = new Bundle();
    bundle.putString("method", "facebook");
    mActivityCallbacks.getFirebase().logEvent("outbound_links", bundle);

    closeDrawer();
    String url = "https://www.facebook.com/SampleChannel";
    String title = getString(R.string.facebook_page_name);
    String facebookUrl = url;
    PackageManager packageManager = getActivity().getPackageManager();
    try {
      int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
      if (versionCode >= 3002850) {
        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + url);
        facebookUrl = uri.toString();
      } else {
        facebookUrl = "fb://page/" + title;
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(facebookUrl));
    startActivity(intent);
  }

  @OnClick(R.id.twitter)
  protected void openTwitter() {
    Bundle bundle = new Bundle();
    bundle.putString("method", "twitter");
    mActivityCallbacks.getFirebase().logEvent("outbound_links", bundle);

    closeDrawer();
    Uri uri = Uri.parse("https://twitter.com/SampleChannel");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    try {
      // getPackageInfo throws when the Twitter app is missing; the catch only logs, and the web
      // URL opens in either case.
      getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    } catch (Exception e) {
      App.log(TAG, "No Twitter app installed");
    }
    startActivity(intent);
  }

  @OnClick(R.id.instagram)
  protected void openInstagram() {
    Bundle bundle = new Bundle();
    bundle.putString("method", "instagram");
    mActivityCallbacks.getFirebase().logEvent("outbound_links", bundle);

    closeDrawer();
    Uri uri = Uri.parse("https://www.instagram.com/samplechannel");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

    // Restricting the intent to the Instagram app makes startActivity throw
    // ActivityNotFoundException when that app is absent, and the catch then sends an unrestricted
    // view intent for the same URL.
    intent.setPackage("com.instagram.android");

    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://www.instagram.com/samplechannel")));
    }

  }

  @OnClick(R.id.pinterest)
  protected void openPinterest() {
    // Shows a placeholder toast and logs the event; no page is opened.
    App.toastShort("Pinterest coming soon");

    Bundle bundle = new Bundle();
    bundle.putString("method", "pinterest");
    mActivityCallbacks.getFirebase().logEvent("outbound_links", bundle);
  }

  @OnClick(R.id.google_plus)
  protected void openGooglePlus() {
    Bundle bundle = new Bundle();
    bundle.putString("method", "google+");
    mActivityCallbacks.getFirebase().logEvent("outbound_links", bundle);

    Uri uri = Uri.parse("https://aboutme.google.com/u/0/b/000000000000000000000/#profile_photo");
    // Unlike the other links, this one leaves the drawer open.
    startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  /**
   * Callbacks interface that all activities using this fragment must implement.
   */
  public interface NavigationDrawerCallbacks {

    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(DrawerMenuItem item);
  }

  /**
   * Treats the first item as home, so this throws when the list is empty.
   */
  public DrawerMenuItem getHomeMenu() {
    return mItems.get(0);
  }
}
