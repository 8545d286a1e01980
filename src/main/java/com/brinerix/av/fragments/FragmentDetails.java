/*
 * Shows the details of one content item and handles everything a user can do from that screen:
 * play, rate, add or remove a favourite, share, and log in, register or reset a password through
 * popups. The item arrives through the fragment arguments. Every onResume requests its details
 * again with the stored token, and onAssetSuccess replaces mContent and calls loadContent, which
 * redraws every view from it. Actions that need a user open the login popup when nobody is logged
 * in. A finished login fetches the user details, and onUserSuccess then stores the user, updates
 * the token and adds a favourite if one was asked for. Failed rating or delete requests set a
 * resend flag and ask for a token refresh, and onRefreshSuccess sends them again.
 */
package com.brinerix.av.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.brinerix.av.App;
import com.brinerix.av.PlayerActivity;
import com.brinerix.av.R;
import com.brinerix.av.adapters.AdapterPlaylistItems;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.tva.requests.AssetRequests;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.FavoritesAssetRequests;
import com.brinerix.av.api.tva.requests.ForgotPasswordRequests;
import com.brinerix.av.api.tva.requests.RatingAssetRequests;
import com.brinerix.av.api.tva.requests.RegisterRequests;
import com.brinerix.av.api.tva.requests.UserRequests;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.callbacks.ForgotPasswordCallbacks;
import com.brinerix.av.callbacks.LoginPopupCallback;
import com.brinerix.av.callbacks.RegisterPopupCallback;
import com.brinerix.av.callbacks.StarRatingPopupCallback;
import com.brinerix.av.decorators.CarouselItemsPaddingDecorator;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.Error;
import com.brinerix.av.objects.Playlist;
import com.brinerix.av.utils.PopupUtil;
import com.brinerix.av.utils.ViewTransactionUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.Arrays;

import org.parceler.Parcels;

/**
 * The fragment passes itself as the listener to the popups, the request helpers and the carousel
 * adapter, so each popup action and each server result comes back to a method of this class. The
 * host activity must implement ActivityCallbacks, because onCreateView casts it to that type.
 */
public class FragmentDetails extends Fragment implements AdapterPlaylistItems.OnCarouselItemClicked, View.OnTouchListener,
        StarRatingPopupCallback, FavoritesAssetRequests.FavoritesAssetRequestCallbacks, LoginPopupCallback,
        AuthenticationRequests.LoginRequestCallbacks, UserRequests.UserRequestsCallback, AssetRequests.AssetRequestsCallback,
        RatingAssetRequests.RatingAssetRequestsCallback, FavoritesAssetRequests.DeleteFavoritesAssetCallbacks,
        RegisterPopupCallback, ForgotPasswordCallbacks, RegisterRequests.RegisterRequestsCallback,
        ForgotPasswordRequests.ForgotPasswordRequestsCallback, AuthenticationRequests.RefreshTokenRequestsCallback,
        AuthenticationRequests.LogoutRequestsCallbacks {
    /**
     * Bundle key under which newInstance stores the wrapped content and onCreateView reads it
     * back.
     */
    private static final String ARG_CONTENT = "ARG_CONTENT";
    /**
     * Used as the log tag, and also handed to the carousel adapter in onCreateView.
     */
    public static String TAG = "com.brinerix.av.fragments.FragmentDetails";
    @BindView(R.id.details_content_image)
    ImageView contentImage;
    @BindView(R.id.favourite_bt)
    ImageButton favouriteBT;
    @BindView(R.id.details_rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.content_info_tv)
    TextView contentInfo;
    @BindView(R.id.content_description_tv)
    TextView contentDescription;
    @BindView(R.id.details_seen_so_far)
    ProgressBar progressBar;
    @BindView(R.id.relativeLayoutAnimation)
    RelativeLayout relativeLayoutAnimation;
    @BindView(R.id.loading_animation)
    ProgressBar loaderAnimation;

    /**
     * Marked nullable so binding does not fail when the inflated layout lacks this view; it is
     * only touched in the tablet branch of onCreateView.
     */
    @Nullable
    @BindView(R.id.content_image_container)
    LinearLayout content_image_container;
    /**
     * Popup references are kept so the login popup can be dismissed when the user switches to
     * register or forgot password, or when the login completes.
     */
    private PopupWindow popupRegister;
    private PopupWindow popupLogin;
    private PopupWindow popupForgotPass;
    /**
     * Set only by onTwitterLogin; onActivityResult forwards results to it only when it is
     * non-null.
     */
    private TwitterLoginButton mTwitterLoginButton;
    /**
     * Created anew for each Facebook login in onFacebookLogin; onActivityResult passes results to
     * it so the Facebook callback fires.
     */
    private CallbackManager callbackManager;
    /**
     * The spinner of whichever login method was used last; the login and user-detail callbacks
     * hide it.
     */
    private RelativeLayout loadingLogin;
    private RelativeLayout loadingForgotPass;
    private RelativeLayout loadingRegister;
    private AdapterPlaylistItems relatedContentAdapter;
    /**
     * The adapter holds this same list instance, so loadContent clears and refills it in place
     * rather than assigning a new list.
     */
    private ArrayList<Content> relatedContent = new ArrayList<>();
    /**
     * Unwrapped from the arguments in onCreateView and replaced by each successful detail request;
     * nearly every handler reads it.
     */
    private Content mContent;
    private String accessToken;
    /**
     * Email of the last email login, passed to the user-detail request in onLoginSuccess; a social
     * login does not change it.
     */
    private String mEmail;
    /**
     * Copied onto the user in onUserSuccess; the Facebook and Twitter paths set it to true, the
     * email path to false.
     */
    private boolean loginSocial = false;
    @BindView(R.id.related_content_rv)
    RecyclerView relatedContentRV;
    @BindView(R.id.related_content_title)
    TextView relatedTitle;
    private ActivityCallbacks mActivityCallbacks;
    private int ratingUser;
    /**
     * True while a favourite tapped by a logged-out user waits for a login; onUserSuccess performs
     * the add and clears it, and a login started from the rating bar clears it first.
     */
    private boolean addFavourite = false;
    private String errorMessage;
    private boolean share = false;
    private boolean donate = false;
    // Set when the rating or the favourite delete failed with an answer for a logged-in user;
    // onRefreshSuccess sends it again once the token has been refreshed.
    private boolean resendRating, resendDelete;

    /**
     * Parcels.wrap puts the content into the arguments Bundle, so it is restored with the
     * fragment; onCreateView unwraps it.
     */
    public static FragmentDetails newInstance(Content content) {
        FragmentDetails fragment = new FragmentDetails();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONTENT, Parcels.wrap(content));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_details, container, false);

        // Binding must happen before any bound view field below is used.
        ButterKnife.bind(this, layout);
        Bundle args = getArguments();
        // mContent is only filled when the key is present and holds a value; later detail requests
        // replace it.
        if (args != null && args.containsKey(ARG_CONTENT)) {
            if (args.getParcelable(ARG_CONTENT) != null) {
                mContent = Parcels.unwrap(args.getParcelable(ARG_CONTENT));
            }
        }

        System.out.println("Cuepoints: " + mContent.getCuepoints());

        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        // The cast throws ClassCastException when the host activity does not implement
        // ActivityCallbacks.
        mActivityCallbacks = (ActivityCallbacks) getActivity();

        // The token is read when the view is created, and is empty when nobody is logged in.
        // onUserSuccess and onRefreshSuccess update it, so a login or a token refresh made from this
        // screen serves the later asset-detail requests.
        accessToken = UserManager.isUserLoggedIn() ? UserManager.getUser().getUserToken() : "";

        // On tablets the image takes a third of the screen width
        if (App.isTablet) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int width = metrics.widthPixels;
            // For example, a real display width of 1920 pixels gives a container width of 640
            // pixels.
            content_image_container.getLayoutParams().width = (int) (width / 3.f);
        }

        //
        // RelatedItemsCarousel
        //
        relatedContentAdapter = new AdapterPlaylistItems(getActivity(), R.layout.list_item_playlist_item, relatedContent, TAG, this,
                getResources().getInteger(R.integer.carousel_item_width_percentage) / 100.f, "");
        int spacing = getResources().getDimensionPixelSize(R.dimen.carousel_items_spacing);
        int marginSide = getResources().getDimensionPixelSize(R.dimen.details_main_margin);
        RecyclerView.ItemDecoration decorator = new CarouselItemsPaddingDecorator(spacing, 0, spacing, 0, marginSide);
        // Horizontal and not reversed, so related items run left to right.
        LinearLayoutManager hlm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        relatedContentRV.setLayoutManager(hlm);
        relatedContentRV.addItemDecoration(decorator);
        relatedContentRV.setAdapter(relatedContentAdapter);
        // Touches on the rating bar go to onTouch, which consumes them, so the stars only change
        // through the rating popup and loadContent.
        ratingBar.setOnTouchListener(this);

        return layout;
    }


    /**
     * Redraws every detail view from the given content; called after a detail load, a favourite
     * change and a rating.
     */
    private void loadContent(Content content) {
        mActivityCallbacks.setActionBarTitle(content.getTitle());
        String urlImage = content.getThumbnailPath();
        // Picasso rejects an empty path; a dummy one makes it fall back to the placeholder
        if (urlImage == null || urlImage.isEmpty()) {
            urlImage = "this is not empty :)";
        }

        Picasso.with(getActivity()).load(urlImage).fit().placeholder(R.drawable.placeholder_featured).into(contentImage);
        // The watch progress bar appears only when both duration and bookmark are positive, so
        // unwatched items show no bar.
        progressBar.setVisibility(content.getDuration() > 0 && content.getBookmark() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Progress is a whole percentage by integer division, e.g. bookmark 30 and duration 120
        // give 25; a zero duration gives 0 instead of dividing by zero.
        progressBar.setProgress(content.getDuration() > 0 ? content.getBookmark() * 100 / content.getDuration() : 0);
        // A logged-in user sees their own rating, anyone else sees the average rating.
        if (UserManager.isUserLoggedIn()) {
            ratingBar.setRating(content.getRatingUser());
        } else {
            ratingBar.setRating(content.getAvgRating());
        }
        favouriteBT.setSelected(content.isFavourite());

        // Each genre is appended with ", " and the last two characters are then cut, so ["Drama",
        // "Comedy"] becomes "Drama, Comedy"; an empty list stays "".
        String genres = "";
        for (String genre : content.getGenres()) {
            genres += genre + ", ";
        }
        if (genres.length() > 2) {
            genres = genres.substring(0, genres.length() - 2);
        }

        String yearText = "";
        // A year of zero or less leaves the year text empty.
        if (content.getYear() > 0) {
            yearText += content.getYear();
        }

        // Year 2015 with "Drama" gives "2015 | Drama"; no genres gives "2015"; no year but genres
        // gives " | Drama".
        String info = genres.length() > 0 ? yearText + " | " + genres : yearText;
        contentInfo.setText(info);
        contentDescription.setText(content.getDescription());

        relatedContent.clear();
        relatedContent.addAll(content.getRelatedContent());
        relatedContentAdapter.notifyDataSetChanged();
        // Title and carousel are hidden together when there are no related items.
        relatedTitle.setVisibility(relatedContent.size() == 0 ? View.GONE : View.VISIBLE);
        relatedContentRV.setVisibility(relatedContent.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Optional
    @OnClick({R.id.favourite_bt, R.id.details_play_bt, R.id.share_bt, R.id.donate_bt, R.id.donate_iv})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.details_play_bt:
                // An empty Kaltura id means there is nothing to play, so only a toast is shown and
                // the player is not started.
                if (mContent.getIdKaltura().equals("")) {
                    App.toastShort(App.getInstance().getString(R.string.video_cannot_player));
                } else {
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra(PlayerActivity.INTENT_VIDEO, Parcels.wrap(mContent));
                    // The player starts at position 0 and is told the video is not live.
                    intent.putExtra(ViewTransactionUtil.POSITION_TO_PLAY_PLAYER_TAG, 0);
                    intent.putExtra(PlayerActivity.INTENT_IS_LIVE, false);
                    startActivity(intent);
                }
                Log.d(TAG, "play");
                break;
            case R.id.favourite_bt:
                // The request follows the current state: add when not a favourite, delete when it
                // is. showLoading hides the button until a result callback calls hideLoading.
                if (UserManager.isUserLoggedIn()) {
                    if (!mContent.isFavourite()) {
                        showLoading();
                        FavoritesAssetRequests.addAssetToFavorite(this, UserManager.getUser().getUserToken(), mContent.getId());
                        bundle = new Bundle();
                        bundle.putString("item_title", mContent.getTitle());
                        // An analytics event is logged only for adds, not for deletes.
                        mActivityCallbacks.getFirebase().logEvent("add_to_favourites", bundle);
                    } else {
                        showLoading();
                        FavoritesAssetRequests.deleteFavorite(this, UserManager.getUser().getUserToken(), mContent.getId());
                    }
                } else {
                    // Logged out: the wish is remembered and the login popup opened; onUserSuccess
                    // performs the add after the login.
                    addFavourite = true;
                    popupLogin = PopupUtil.showLoginPopup(getActivity(), this);
                }
                break;
            case R.id.share_bt:
                sharePlainText();

                bundle = new Bundle();
                bundle.putString("method", "unknown");
                bundle.putString("item_title", mContent.getTitle());
                mActivityCallbacks.getFirebase().logEvent("share", bundle);
                break;
            // Both donate views act the same: a toast and a "share" event with method "donate".
            case R.id.donate_bt:
                Toast.makeText(getActivity(), "Donate coming soon", Toast.LENGTH_SHORT).show();
                bundle = new Bundle();
                bundle.putString("method", "donate");
                mActivityCallbacks.getFirebase().logEvent("share", bundle);
                break;
            case R.id.donate_iv:
                Toast.makeText(getActivity(), "Donate coming soon", Toast.LENGTH_SHORT).show();
                bundle = new Bundle();
                bundle.putString("method", "donate");
                mActivityCallbacks.getFirebase().logEvent("share", bundle);
                break;
        }
    }

    /**
     * Hiding the favourite button while the spinner shows keeps a second tap from sending another
     * request before the first one answers.
     */
    private void showLoading() {
        relativeLayoutAnimation.setVisibility(View.VISIBLE);
        favouriteBT.setVisibility(View.GONE);
    }

    private void hideLoading() {
        relativeLayoutAnimation.setVisibility(View.GONE);
        favouriteBT.setVisibility(View.VISIBLE);
    }


    /**
     * Removes the search item from the menu built so far and adds the no_icon menu for this
     * screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.removeItem(R.id.action_search);
        inflater.inflate(R.menu.no_icon, menu);
    }

    @Override
    public void onItemLongPressed(Content item) {

    }

    @Override
    public void onItemRemoved(Content content) {

    }

    /**
     * Only ACTION_UP on the rating bar acts. Every event returns true, so the RatingBar never
     * handles a touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.details_rating_bar:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (UserManager.isUserLoggedIn()) {
                        // The popup is given the content and its editorial rating; the chosen
                        // value comes back in onContentRated.
                        PopupUtil.showStarRatingPopup(getActivity(), FragmentDetails.this, mContent, mContent.getEditorialRating());
                    } else {
                        // A login from the rating bar adds no favourite asked for earlier.
                        addFavourite = false;
                        popupLogin = PopupUtil.showLoginPopup(getActivity(), this);
                    }
                    return true;
                }
                break;
        }
        return true;
    }

    /**
     * A related item is loaded into this same fragment: its details are requested with the current
     * token and onAssetSuccess replaces mContent and redraws.
     */
    @Override
    public void onItemClicked(Playlist playlist, Content contentCarousel) {
        mActivityCallbacks.setIsLoading(true);
        AssetRequests.getAssetDetails(FragmentDetails.this, contentCarousel.getId(), accessToken);
    }

    @Override
    public void onContentRated(int rateValue) {
        if (UserManager.isUserLoggedIn()) {
            // The value is kept so that onRatingSuccess can store it, and onRefreshSuccess can
            // resend it after a token refresh.
            ratingUser = rateValue;
            mActivityCallbacks.setIsLoading(true);
            RatingAssetRequests.ratingAsset(this, UserManager.getUser().getUserToken(), mContent.getId(), rateValue);

            Bundle bundle = new Bundle();
            bundle.putString("item_title", mContent.getTitle());
            bundle.putInt("num_stars", rateValue);
            mActivityCallbacks.getFirebase().logEvent("rating", bundle);
        }
        Log.d(TAG, "rated: " + rateValue);
    }

    @Override
    public void onFavoriteSuccess(ArrayList<Content> content) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        mContent.setFavourite(1);
        loadContent(mContent);
    }

    @Override
    public void onFavoriteFailed(Error error) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        // && binds tighter than ||, so a refresh is asked for when an error exists and either the
        // user is logged in or the message is empty; otherwise a toast is shown. No resend flag is
        // set here, so onRefreshSuccess does not repeat the add.
        if (error != null && UserManager.isUserLoggedIn() || error != null && error.getMessage().equals("")) {
            error.sendRefresh(this);
        } else {
            App.toastShort(App.getInstance().getString(R.string.error_add_favorite));
        }
    }

    @Override
    public void onEmailLogin(String email, String password, RelativeLayout loadingLoginEmail) {
        loadingLogin = loadingLoginEmail;
        loginSocial = false;
        loadingLogin.setVisibility(View.VISIBLE);
        mEmail = email;
        AuthenticationRequests.loginEmailPassword(FragmentDetails.this, email, password);
        mActivityCallbacks.sendLoginAnalytics("mail");
    }

    @Override
    public void onFacebookLogin(LoginButton facebookLoginBT, RelativeLayout loadingLoginFacebook) {
        loadingLogin = loadingLoginFacebook;
        // Requests the profile and email permissions from Facebook for this login.
        facebookLoginBT.setReadPermissions(Arrays.asList("public_profile", "email"));
        callbackManager = CallbackManager.Factory.create();
        facebookLoginBT.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AuthenticationRequests.loginSocial(FragmentDetails.this, loginResult.getAccessToken().getToken(),
                        App.getInstance().getString(R.string.facebook_login_type), null);
                loginSocial = true;
                mActivityCallbacks.sendLoginAnalytics("facebook");
            }

            @Override
            public void onCancel() {
                loginSocial = false;
                mActivityCallbacks.setIsLoading(false);
            }

            @Override
            public void onError(FacebookException error) {
                mActivityCallbacks.setIsLoading(false);
                loginSocial = false;
                App.toastShort(App.getInstance().getString(R.string.error_login));
            }
        });

        // Without a current Facebook token, the button click opens the Facebook login and the
        // callback above continues; with one, the stored token is sent straight to the login
        // request.
        if (AccessToken.getCurrentAccessToken() == null) {
            facebookLoginBT.performClick();
        } else {
            AuthenticationRequests.loginSocial(FragmentDetails.this, AccessToken.getCurrentAccessToken().getToken(),
                    App.getInstance().getString(R.string.facebook_login_type), null);
            loginSocial = true;
            mActivityCallbacks.sendLoginAnalytics("facebook");
        }
    }

    @Override
    public void onTwitterLogin(TwitterLoginButton twitterLoginBT, RelativeLayout loadingLoginTwitter) {
        loadingLogin = loadingLoginTwitter;
        mTwitterLoginButton = twitterLoginBT;
        mTwitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Twitter needs both the token and its secret, while the Facebook path passes null
                // for the secret.
                AuthenticationRequests.loginSocial(FragmentDetails.this, result.data.getAuthToken().token, App.getInstance().getString(R.string.twitter_login_type), result.data.getAuthToken().secret);
                loginSocial = true;
                mActivityCallbacks.sendLoginAnalytics("twitter");
            }

            @Override
            public void failure(TwitterException exception) {
                mActivityCallbacks.setIsLoading(false);
                loginSocial = false;
            }
        });
        // Same pattern as Facebook: click to sign in when there is no active session, otherwise
        // reuse the session's token and secret.
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null) {
            mTwitterLoginButton.performClick();
        } else {
            String token = TwitterCore.getInstance().getSessionManager().getActiveSession().getAuthToken().token;
            String secret = TwitterCore.getInstance().getSessionManager().getActiveSession().getAuthToken().secret;
            AuthenticationRequests.loginSocial(FragmentDetails.this, token, App.getInstance().getString(R.string.twitter_login_type), secret);
            loginSocial = true;
            mActivityCallbacks.sendLoginAnalytics("twitter");
        }
    }

    @Override
    public void onShowRegister() {
        // The login popup is closed first so only the register popup remains on screen.
        if (popupLogin != null && popupLogin.isShowing()) {
            popupLogin.dismiss();
        }
        popupRegister = PopupUtil.showRegisterPopup(getActivity(), this);
    }

    @Override
    public void onShowForgotPassword() {
        // The login popup is closed first so only the forgot-password popup remains on screen.
        if (popupLogin != null && popupLogin.isShowing()) {
            popupLogin.dismiss();
        }
        popupForgotPass = PopupUtil.showForgotPasswordPopUp(getActivity(), this);

    }

    @Override
    public void onLoginSuccess(int requestCode, User user) {
        UserRequests.getUserDetails(FragmentDetails.this, user.getAccessToken(), user.getRefreshToken(), mEmail);

    }

    @Override
    public void onLoginFailed(Error error) {
        // The user is logged out before the detach check, so local login state is cleared even
        // when the screen is gone.
        UserManager.logout();
        if (getActivity() == null) {
            return;
        }
        loadingLogin.setVisibility(View.GONE);
        mActivityCallbacks.setIsLoading(false);
        App.toastShort(error != null ? error.getMessage() : App.getInstance().getString(R.string.error_login));
    }

    @Override
    public void onUserSuccess(User user) {
        if (getActivity() == null) {
            return;
        }
        if (loadingLogin != null) {
            loadingLogin.setVisibility(View.GONE);
        }
        mActivityCallbacks.setIsLoading(false);
        popupLogin.dismiss();
        user.setLoginSocial(loginSocial);
        UserManager.createUser(user);
        accessToken = user.getUserToken();
        if (addFavourite) {
            showLoading();
            FavoritesAssetRequests.addAssetToFavorite(this, UserManager.getUser().getUserToken(), mContent.getId());
            addFavourite = false;
        }
    }

    @Override
    public void onUserFailed(Error error) {
        // As in onLoginFailed, the user is logged out before the detach check.
        UserManager.logout();
        if (getActivity() == null) {
            return;
        }
        if (loadingLogin != null) {
            loadingLogin.setVisibility(View.GONE);
        }
        mActivityCallbacks.setIsLoading(false);
        App.toastShort(error != null ? error.getMessage() : App.getInstance().getString(R.string.error_get_user));
    }

    @Override
    public void onAssetSuccess(Content content) {
        // The host loading indicator is cleared before the detach check, so it does not stay on
        // when the screen has been left.
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) {
            return;
        }
        mContent = content;
        loadContent(mContent);

    }


    @Override
    public void onAssetFailed(Error error) {
        if (getActivity() == null) {
            return;
        }
        // Uses the same precedence as onFavoriteFailed: an error exists and either the user is
        // logged in or the message is empty; then the token is refreshed, so the details are
        // fetched with the new one when the item is opened again. In every case the screen then
        // shows a toast and leaves via the back stack.
        if (error != null && UserManager.isUserLoggedIn() || error != null && error.getMessage().equals("")) {
            error.sendRefresh(this);
        }
        App.toastShort(App.getInstance().getString(R.string.error_getting_content));
        // The details screen is left via the back stack after any failed load.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onPause() {
        // Leaving the screen unlocks the side menu and clears the loading indicator that onResume
        // may have set.
        super.onPause();
        mActivityCallbacks.setSideMenuLock(false);
        mActivityCallbacks.setIsLoading(false);
    }

    @Override
    public void onResume() {
        // Each resume locks the side menu, shows the back button and requests the details again,
        // for example after returning from PlayerActivity.
        super.onResume();
        mActivityCallbacks.setSideMenuLock(true);
        mActivityCallbacks.displayBackButton(true);
        mActivityCallbacks.setIsLoading(true);
        AssetRequests.getAssetDetails(FragmentDetails.this, mContent.getId(), accessToken);
    }

    @Override
    public void onRatingSuccess() {
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) {
            return;
        }
        mContent.setRatingUser(ratingUser);
        loadContent(mContent);
    }

    @Override
    public void onRatingFailed(Error error) {
        if (getActivity() == null) {
            return;
        }
        // A refresh is requested; once it succeeds, onRefreshSuccess resends the stored rating.
        if (UserManager.isUserLoggedIn() && error != null) {
            resendRating = true;
            error.sendRefresh(this);
        } else {
            mActivityCallbacks.setIsLoading(false);
            App.toastShort(App.getInstance().getString(R.string.error_rating_content));
        }
    }

    @Override
    public void onDeleteSuccess() {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        mContent.setFavourite(0);
        loadContent(mContent);
    }

    @Override
    public void onDeleteError(Error error) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        // A refresh is requested; once it succeeds, onRefreshSuccess sends the delete again. In
        // the other case nothing is shown to the user.
        if (error != null && UserManager.isUserLoggedIn()) {

            resendDelete = true;
            error.sendRefresh(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTwitterLoginButton != null) {
            // The pending authorization is cancelled and the loading state is cleared instead of
            // forwarding the result.
            if (resultCode == Activity.RESULT_CANCELED) {
                mActivityCallbacks.setIsLoading(false);
                TwitterAuthClient client = new TwitterAuthClient();
                client.cancelAuthorize();
            } else {
                mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Lets the Facebook callback registered in onFacebookLogin fire.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefreshSuccess() {
        // The stored tokens are the new ones now: later detail requests use them, and what failed
        // before the refresh is sent again with them.
        accessToken = UserManager.getUser().getUserToken();
        if (resendRating) {
            RatingAssetRequests.ratingAsset(this, accessToken, mContent.getId(), ratingUser);
        }
        if (resendDelete) {
            FavoritesAssetRequests.deleteFavorite(this, accessToken, mContent.getId());
        }
        resendRating = resendDelete = false;
    }

    @Override
    public void onRefreshFailed() {
        // Nothing is sent again, and the rating's loading state ends.
        resendRating = resendDelete = false;
        mActivityCallbacks.setIsLoading(false);
    }

    @Override
    public void onRegister(String email, String password, RelativeLayout loadingRegister) {
        this.loadingRegister = loadingRegister;
        JsonObject userJson = TvaJsonParser.parseUser(email, password);
        this.loadingRegister.setVisibility(View.VISIBLE);
        RegisterRequests.createUser(FragmentDetails.this, userJson);

        Bundle bundle = new Bundle();
        bundle.putString("method", "mail");
        mActivityCallbacks.getFirebase().logEvent("sign_up", bundle);
    }

    @Override
    public void onPasswordReset(String email, RelativeLayout loadingForgotPassword) {
        loadingForgotPass = loadingForgotPassword;
        loadingForgotPass.setVisibility(View.VISIBLE);
        ForgotPasswordRequests.forgotPassword(FragmentDetails.this, email);
    }

    @Override
    public void onRegisterSuccess() {
        // Only the spinner is hidden and a toast shown; the user still has to log in.
        loadingRegister.setVisibility(View.GONE);
        App.toastShort(App.getInstance().getString(R.string.user_registered));
    }

    @Override
    public void onRegisterFailed(Error error) {
        loadingRegister.setVisibility(View.GONE);
        // The register popup is opened again so the user can retry, with the server message or a
        // default text as toast.
        PopupUtil.showRegisterPopup(getActivity(), this);
        App.toastShort(error != null ? error.getMessage() : App.getInstance().getString(R.string.error_regist));
    }

    @Override
    public void onEmailSendSuccess() {
        if (getActivity() == null) {
            return;
        }
        loadingForgotPass.setVisibility(View.GONE);
        App.toastShort(App.getInstance().getString(R.string.password_reset_success));
    }

    @Override
    public void onEmailSendFailed(Error error) {
        loadingForgotPass.setVisibility(View.GONE);
        App.toastShort(error != null ? error.getMessage() : App.getInstance().getString(R.string.error_reset_password));
    }

    @Override
    public void onLogoutSuccess() {
        // The local user is cleared and the toast asks the user to log in again.
        UserManager.logout();
        App.toastShort(App.getInstance().getString(R.string.login_again));
    }

    @Override
    public void onPopupDismiss(boolean tookAction) {
    }

    /**
     * The subject carries the title with HTML turned into plain text, while the body carries the
     * title as stored, then a newline and a web address ending in the content id.
     */
    private void sharePlainText() {
        String msg = "";
        String title = Html.fromHtml(mContent.getTitle()).toString().trim();

        msg = "Check this out - " + mContent.getTitle() + "\n";

        String url = "http://media-portal.example/video/" + mContent.getId();
        msg += url;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        // The chooser title joins the share string and the content title.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share) + " " + mContent.getTitle()));
    }

}
