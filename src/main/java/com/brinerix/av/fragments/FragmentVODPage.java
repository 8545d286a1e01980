/*
 * Shows one playlist as a grid and opens the item the user taps: in the uploads menu a published
 * item is fetched by id and sent to the player, and in other menus a details screen is loaded.
 * newInstance stores the playlist and menu type as arguments, and onCreateView reads them back and
 * builds the grid through setupAdapter. In the view-all menu type the view stays hidden while the
 * full playlist is fetched, and onPlaylistSuccess rebuilds the grid and shows the view. Removing a
 * favourite goes through onItemRemoved, then onDeleteSuccess or onDeleteError; a token refresh
 * triggers the same delete again through onRefreshSuccess.
 */
package com.brinerix.av.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinerix.av.App;
import com.brinerix.av.PlayerActivity;
import com.brinerix.av.R;
import com.brinerix.av.adapters.AdapterPlaylistItems;
import com.brinerix.av.api.tva.requests.AssetRequests;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.FavoritesAssetRequests;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.decorators.FooterMarginDecorator;
import com.brinerix.av.decorators.GridItemPaddingDecorator;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Error;
import com.brinerix.av.objects.Playlist;
import com.brinerix.av.utils.ViewTransactionUtil;

import org.parceler.Parcels;

public class FragmentVODPage extends Fragment implements AdapterPlaylistItems.OnCarouselItemClicked,
      FavoritesAssetRequests.DeleteFavoritesAssetCallbacks, AuthenticationRequests.RefreshTokenRequestsCallback,
      AuthenticationRequests.LogoutRequestsCallbacks, AssetRequests.PlaylistRequestsCallback {
   public static String TAG = FragmentVODPage.class.getName();

   /**
    * Bundle keys shared by newInstance and onCreateView; the playlist is wrapped with Parcels, so
    * it has to be unwrapped with the same library.
    */
   private static final String ARG_PLAYLIST = "ARG_PLAYLIST";
   private static final String ARG_MENU_TYPE = "ARG_MENU_TYPE";

   @BindView(R.id.vod_page_rv)
   RecyclerView vodPageRV;

   /**
    * The item whose delete is in flight, set by onItemRemoved and read again by onRefreshSuccess
    * to resend the same delete; a second removal before the first answer overwrites it.
    */
   private Content content;
   private Playlist playlist;
   private String menuType;
   private String errorMessage;
   private ActivityCallbacks mActivityCallbacks;
   private AdapterPlaylistItems adapterPlaylistItems;

   /**
    * Keeping both values in the arguments Bundle lets Android restore them when it recreates the
    * fragment; onCreateView expects both keys to be present.
    */
   public static FragmentVODPage newInstance(Playlist playlist, String menuType) {
      FragmentVODPage fragment = new FragmentVODPage();
      Bundle args = new Bundle();
      args.putParcelable(ARG_PLAYLIST, Parcels.wrap(playlist));
      args.putString(ARG_MENU_TYPE, menuType);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_vod_page, container, false);
      ButterKnife.bind(this, view);

      // The host activity must implement ActivityCallbacks, or this cast throws
      // ClassCastException.
      mActivityCallbacks = (ActivityCallbacks) getActivity();

      Bundle bundle = getArguments();
      playlist = Parcels.unwrap(bundle.getParcelable(ARG_PLAYLIST));
      menuType = bundle.getString(ARG_MENU_TYPE);

      setupAdapter();

      // A null menu type throws NullPointerException here. The view-all path fetches the complete
      // playlist by the id of the one passed in, and sends the user token only when someone is
      // logged in, else an empty string.
      if (menuType.equals(Playlist.TAG_VIEW_ALL)) {
         // keep the list hidden until the full playlist has been loaded
         mActivityCallbacks.setIsLoading(false);
         view.setVisibility(View.GONE);
         mActivityCallbacks.setIsLoading(true);
         AssetRequests.getPlaylistById(this, playlist.getId(),
               UserManager.isUserLoggedIn() ? UserManager.getUser().getUserToken() : "");
      }

      return view;
   }

   /**
    * Called again after the full playlist arrives, which builds a new adapter; the decorators are
    * added only to a RecyclerView that has none yet.
    */
   private void setupAdapter() {
      adapterPlaylistItems = new AdapterPlaylistItems(getActivity(), R.layout.list_item_playlist_item, playlist, TAG,
            this, 0.0f, menuType);

      // The column count comes from resources, and both the layout manager and the padding
      // decorator use it, so the spacing matches the grid.
      int numCols = getResources().getInteger(R.integer.grid_num_columns);
      int spaceBetweenItems = getResources().getDimensionPixelSize(R.dimen.grid_items_spacing);
      GridItemPaddingDecorator decorator = new GridItemPaddingDecorator(spaceBetweenItems, numCols);

      FooterMarginDecorator footerMarginDecorator = new FooterMarginDecorator(getResources()
            .getDimensionPixelSize(R.dimen.footer_margin));

      GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), numCols, LinearLayoutManager
            .VERTICAL, false);

      vodPageRV.setLayoutManager(gridLayoutManager);
      // Item decorations add up on a RecyclerView, so adding them again on the second call would
      // double the spacing; only the layout manager and the adapter are replaced each time.
      if (vodPageRV.getItemDecorationCount() == 0) {
         vodPageRV.addItemDecoration(decorator);
         vodPageRV.addItemDecoration(footerMarginDecorator);
      }
      vodPageRV.setAdapter(adapterPlaylistItems);
   }

   @Override
   public void onItemClicked(Playlist playlist, Content content) {
      // Uploads skip the details screen and play directly, but only once they are published; the
      // asset is fetched again by id with the user's token before the player starts.
      if (menuType.equals(DrawerMenuItem.MENU_TYPE_UPLOADS)) {
         if (content.isPublished()) {
            AssetRequests.getAssetDetails(new AssetRequests.AssetRequestsCallback() {

               @Override
               public void onAssetSuccess(Content asset) {
                  if (getActivity() == null)
                     return; // left this screen before the answer came
                  Intent playerIntent = new Intent(getActivity(), PlayerActivity.class);
                  playerIntent.putExtra(PlayerActivity.INTENT_VIDEO, Parcels.wrap(asset));
                  // The player is told this is an uploaded, non-live video.
                  playerIntent.putExtra(PlayerActivity.INTENT_IS_UPLOAD, true);
                  playerIntent.putExtra(PlayerActivity.INTENT_IS_LIVE, false);
                  startActivity(playerIntent);
               }

               @Override
               public void onAssetFailed(Error error) {
                  // A failed fetch only shows a toast and stays on this screen.
                  App.toastShort(App.getInstance().getString(R.string.error_getting_content));
               }
            }, content.getId(), UserManager.getUser().getUserToken());
         } else {
            App.toastShort(App.getInstance().getString(R.string.only_see_published));
         }
      } else {
         ViewTransactionUtil.loadFragment(getActivity(), FragmentDetails.newInstance(content), true);
      }
   }

   @Override
   public void onItemLongPressed(Content content) {
      // A long press only toggles the delete buttons, whichever item was pressed.
      adapterPlaylistItems.toggleDeleteButtonVisibility();
   }

   @Override
   public void onItemRemoved(Content content) {
      // Stored so the delete can be sent again after a token refresh.
      this.content = content;
      mActivityCallbacks.setIsLoading(true);
      FavoritesAssetRequests.deleteFavorite(this, UserManager.getUser().getUserToken(), content.getId());
   }

   @Override
   public void onPause() {
      super.onPause();
      // Pairs with onResume: the side menu is locked while a view-all page is visible and unlocked
      // when it is left.
      if (menuType.equals(Playlist.TAG_VIEW_ALL)) {
         // unlock side menu when leaving fragment
         mActivityCallbacks.setSideMenuLock(false);
      }
   }

   @Override
   public void onResume() {
      super.onResume();

      if (menuType.equals(Playlist.TAG_VIEW_ALL)) {
         mActivityCallbacks.setSideMenuLock(true);
         mActivityCallbacks.setActionBarTitle(playlist.getName());
         mActivityCallbacks.displayBackButton(true);
      }
   }

   @Override
   public void onDeleteSuccess() {
      // The loading indicator is cleared before the activity check, through the callbacks
      // reference kept from onCreateView.
      mActivityCallbacks.setIsLoading(false);
      if (getActivity() == null)
         return; // Avoid NPE

      // Removes the stored item from the playlist the current adapter was built with, then hides
      // the delete buttons again.
      playlist.deleteContent(content);
      adapterPlaylistItems.toggleDeleteButtonVisibility();
   }

   @Override
   public void onDeleteError(Error error) {
      mActivityCallbacks.setIsLoading(false);
      if (getActivity() == null)
         return; // Avoid NPE

      // A refresh is sent when an error exists and either the user is logged in or the error
      // message is empty; onRefreshSuccess then sends the delete again.
      if (error != null && UserManager.isUserLoggedIn() || error != null && error.getMessage().equals("")) {
         error.sendRefresh(this);
      } else {
         // Any other case, including a null error, ends with a toast and no retry.
         errorMessage = App.getInstance().getString(R.string.error_delete_content);
         App.toastShort(errorMessage);
      }
   }

   @Override
   public void onRefreshSuccess() {
      // Sends the delete again for the item kept by onItemRemoved, reading the user token anew
      // after the refresh.
      FavoritesAssetRequests.deleteFavorite(this, UserManager.getUser().getUserToken(), content.getId());
   }

   @Override
   public void onRefreshFailed() {
   }

   @Override
   public void onLogoutSuccess() {
   }

   @Override
   public void onPlaylistSuccess(Playlist playlist) {
      // Answers that arrive after the fragment has left its activity are dropped.
      if (getActivity() != null) {
         mActivityCallbacks.setIsLoading(false);
         this.playlist = playlist;
         // Builds a new adapter around the full playlist; the decorators added on the first call
         // stay in place.
         setupAdapter();
         if (getView() != null)
            getView().setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onPlaylistFailed(Error error) {
      // if fragment is not displayed on screen anymore, we don't care about this error.
      if (getActivity() != null) {
         mActivityCallbacks.setIsLoading(false);
         App.toastShort(App.getInstance().getString(R.string.error_getting_content));
         // After a failed fetch the toast is shown and this page is popped off the back stack,
         // back to the previous screen.
         getFragmentManager().popBackStack();
      }
   }
}
