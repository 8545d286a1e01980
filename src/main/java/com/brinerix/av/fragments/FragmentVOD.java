/*
 * Shows a tabbed pager of playlists for one drawer menu item and, for the uploads and favourites
 * types, offers a logged-out user login, register and password-reset popups. onResume picks a
 * request from the menu type and login state: the favourites or uploads list for a logged-in user,
 * and the generic menu request in every other case. Each list or menu success refills the shared
 * playlistArrayList, removes the pager's cached first page and rebuilds the adapter. Email,
 * Facebook and Twitter logins all end in a user-details request; its success stores the user and
 * reloads the list. A failed list request for a logged-in user starts a token refresh, and a
 * successful refresh repeats that request.
 */
package com.brinerix.av.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.adapters.AdapterVODPager;
import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.FavoritesAssetRequests;
import com.brinerix.av.api.tva.requests.ForgotPasswordRequests;
import com.brinerix.av.api.tva.requests.MenuRequests;
import com.brinerix.av.api.tva.requests.RegisterRequests;
import com.brinerix.av.api.tva.requests.UploadRequests;
import com.brinerix.av.api.tva.requests.UserRequests;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.callbacks.ForgotPasswordCallbacks;
import com.brinerix.av.callbacks.LoginPopupCallback;
import com.brinerix.av.callbacks.RegisterPopupCallback;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Error;
import com.brinerix.av.objects.Playlist;
import com.brinerix.av.utils.PopupUtil;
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
 * Implements every request and popup callback interface itself. Each request is given this, and
 * its outcome comes back as a method call on this fragment.
 */
public class FragmentVOD extends Fragment implements ViewPager.OnPageChangeListener,
        MenuRequests.MenuRequestsCallbacks,
        FavoritesAssetRequests.FavoritesAssetRequestCallbacks,
        AuthenticationRequests.RefreshTokenRequestsCallback,
        AuthenticationRequests.LogoutRequestsCallbacks,
        UploadRequests.UploadListRequestsCallback,
        LoginPopupCallback,
        AuthenticationRequests.LoginRequestCallbacks,
        UserRequests.UserRequestsCallback,
        RegisterPopupCallback,
        RegisterRequests.RegisterRequestsCallback,
        ForgotPasswordCallbacks,
        ForgotPasswordRequests.ForgotPasswordRequestsCallback
{

    public static String TAG = FragmentVOD.class.getCanonicalName();

    @BindView(R.id.vod_tab_layout) TabLayout tabLayout;
    @BindView(R.id.vod_view_pager) ViewPager viewPager;

    private String errorMessage;

    private ActivityCallbacks mActivityCallbacks;
    private DrawerMenuItem menuItem;
    /**
     * Key under which newInstance stores the wrapped menu item and onCreateView reads it back.
     */
    private static final String ARG_MENU_ITEM = "ARG_MENU_ITEM";
    private AdapterVODPager vodAdapter;
    /**
     * One list instance is created in onCreateView and passed to each new adapter. Success
     * callbacks clear and refill it in place rather than replacing it.
     */
    private ArrayList<Playlist> playlistArrayList;
    private PopupWindow loginPopup;
    private PopupWindow registerPopup;
    private PopupWindow forgotPassPopup;

    // Social login
    private CallbackManager callbackManager;
    /**
     * Kept so onActivityResult can forward results to it. It stays null until onTwitterLogin runs.
     */
    private TwitterLoginButton mTwitterLoginButton;

    /**
     * Email from the last email login, passed to the user-details request in onLoginSuccess.
     * Social logins leave whatever value was stored before, possibly null.
     */
    private String mEmail;
    /**
     * True from the start of a Facebook or Twitter login until it is cancelled or fails. While
     * true, onResume does not show the login popup. onUserSuccess copies it onto the stored user.
     */
    private boolean loginSocial = false;

    /**
     * Progress overlays supplied by the popups. The login and user failure callbacks hide
     * loadingLogin, so they expect one of the login methods to have set it first.
     */
    private RelativeLayout loadingLogin,
            loadingForgotPass, loadingRegister;

    /**
     * Last selected page. Each adapter rebuild restores it, so a reload keeps the user on the same
     * tab.
     */
    private int currentPage = 0;

    /**
     * Wraps the menu item with Parceler into the arguments. onCreateView unwraps it without a null
     * check, so instances must come from here or carry the same argument.
     */
    public static FragmentVOD newInstance(DrawerMenuItem menuItem){
        FragmentVOD f = new FragmentVOD();
        Bundle b = new Bundle();
        b.putParcelable(ARG_MENU_ITEM, Parcels.wrap(menuItem));
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vod, container, false);
        ButterKnife.bind(this, root);

        // The host activity must implement ActivityCallbacks, or this cast throws
        // ClassCastException.
        mActivityCallbacks = (ActivityCallbacks) getActivity();
        menuItem = Parcels.unwrap(getArguments().getParcelable(ARG_MENU_ITEM));
        playlistArrayList = new ArrayList<>();

        // Only the uploads type gets an options menu, so the upload menu from onCreateOptionsMenu
        // appears only there.
        setHasOptionsMenu(menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_UPLOADS));

        setUpPagerAdapter();

        return root;
    }

    /**
     * Callbacks reach this after requests finish, possibly once the fragment has left its
     * activity. In that case it returns without touching the child fragment manager.
     */
    private void setUpPagerAdapter(){
        if(getActivity() == null){
            return;
        }

        // Only the music type makes the tab strip visible here. Other types leave it as the layout
        // set it.
        if (menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_MUSIC)){
            tabLayout.setVisibility(View.VISIBLE);
        }

        vodAdapter = new AdapterVODPager(getChildFragmentManager(), playlistArrayList, menuItem);
        viewPager.setAdapter(vodAdapter);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs only when setHasOptionsMenu(true) was set. It swaps the search action for the
        // upload menu.
        menu.removeItem(R.id.action_search);
        inflater.inflate(R.menu.upload, menu);
    }


    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The popup is closed on pause. onResume shows a fresh one if the user is still logged
        // out.
        if((loginPopup != null) && (loginPopup.isShowing())){
            loginPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityCallbacks.setIsLoading(false);

        // Uploads and favourites need an account, so a logged-out user sees the login popup unless
        // a social login is under way. The request below still runs. For example, logged out on
        // favourites, the popup opens and the last branch calls getMenuItem with the item id and
        // an empty token.
        if((menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_UPLOADS) || menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_FAVOURITES))
                && !UserManager.isUserLoggedIn()  && !loginSocial){
            loginPopup = PopupUtil.showLoginPopup(getActivity(), this);
        }

        mActivityCallbacks.selectSideMenuPosition(menuItem);
        mActivityCallbacks.setActionBarTitle(menuItem.getTitle());
        mActivityCallbacks.displayBackButton(false);

        // A logged-out user gets an empty token for the generic menu request.
        String userToken = UserManager.isUserLoggedIn() ? UserManager.getUser().getUserToken() : "";

        if(menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_FAVOURITES) && UserManager.isUserLoggedIn()){
            mActivityCallbacks.setIsLoading(true);
            FavoritesAssetRequests.getFavoritesList(this, userToken);
        }else
        if(menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_UPLOADS) && UserManager.isUserLoggedIn()) {
            mActivityCallbacks.setIsLoading(true);
            UploadRequests.getUploadsList(this, UserManager.getUser().getUserToken());
        }else{
            mActivityCallbacks.setIsLoading(true);
            MenuRequests.getMenuItem(this, menuItem.getId(), userToken);
        }
    }

    // ----- Refresh Token Callback ---- //
    @Override
    public void onRefreshSuccess() {
        // Reached after a failed list request triggered sendRefresh. It reads the renewed token
        // and repeats the uploads or favourites request. Other menu types do nothing.
        String userToken = UserManager.getUser().getUserToken();
        // if item is upload
        if(menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_UPLOADS)){
            mActivityCallbacks.setIsLoading(true);
            UploadRequests.getUploadsList(this, userToken);
        }else
        if(menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_FAVOURITES)){
            mActivityCallbacks.setIsLoading(true);
            FavoritesAssetRequests.getFavoritesList(this, userToken);
        }
    }

    @Override
    public void onRefreshFailed() {

    }

    // -------- Logout callbacks -------- //

    @Override
    public void onLogoutSuccess() {

    }

    // ------- Content callbacks -------- //
    @Override
    public void onMenuSuccessful(int requestCode, ArrayList<DrawerMenuItem> menuItems) {
        // Only the first returned menu item's playlists are used, so an empty menuItems list
        // throws here.
        playlistArrayList.clear();
        playlistArrayList.addAll(menuItems.get(0).getPlaylists());
        // The menu item holds the same list instance that the adapter receives.
        menuItem.setPlaylists(playlistArrayList);
        vodAdapter.notifyDataSetChanged();
        mActivityCallbacks.setIsLoading(false);

        // Removing the cached page 0 before rebuilding makes the new adapter create that page from
        // the new playlists. Without this it could reuse the old one.
        clearActiveFragment();
        setUpPagerAdapter();
    }

    @Override
    public void onContentFailed(Error e) {
        mActivityCallbacks.setIsLoading(false);
        if(getActivity() == null){
            return;
        }
        App.toastShort(e != null? e.getMessage() : App.getInstance().getString(R.string.error_getting_content));
    }

    @Override
    public void onFavoriteSuccess(ArrayList<Content> contents) {
        // Favourites are wrapped into one playlist, so the pager shows a single page.
        Playlist playlist = new Playlist();
        if(getActivity() == null){
            return;
        }

        playlistArrayList.clear();
        playlist.setContentArrayList(contents);
        playlistArrayList.add(playlist);
        vodAdapter.notifyDataSetChanged();
        mActivityCallbacks.setIsLoading(false);

        clearActiveFragment();
        setUpPagerAdapter();
    }

    @Override
    public void onFavoriteFailed(Error e) {
        mActivityCallbacks.setIsLoading(false);
        if(getActivity() == null){
            return;
        }
        // With a logged-in user, the error asks for a token refresh and onRefreshSuccess retries.
        // Logged out, the message is shown. A null error shows nothing, but loading is already
        // cleared.
        if(e != null){
            if (UserManager.isUserLoggedIn()){
                e.sendRefresh(this);
            } else{
                App.toastShort(e.getMessage());
            }
        }
    }

    // -------- Upload List Callbacks -------- //
    @Override
    public void onUploadListSuccess(ArrayList<Content> contents) {
        Playlist playlist = new Playlist();
        if(getActivity() == null){
            return;
        }

        // Prints the fifth item's thumbnail path only when at least five items exist. It does not
        // change the list.
        if (contents.size() > 4) {
            System.out.println("Images: "+ contents.get(4).getThumbnailPath()+"");
        }
        playlistArrayList.clear();
        playlist.setContentArrayList(contents);
        playlistArrayList.add(playlist);
        vodAdapter.notifyDataSetChanged();
        mActivityCallbacks.setIsLoading(false);

        clearActiveFragment();
        setUpPagerAdapter();
    }

    /**
     * Looks up the child fragment tagged for page 0 of this pager. executePendingTransactions
     * applies the removal at once, so the adapter built right after cannot find the old fragment.
     */
    private void clearActiveFragment(){
        if(getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0") != null){
            getChildFragmentManager().beginTransaction()
                    .remove(getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0"))
                    .commit();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onUploadListError(Error e) {
        mActivityCallbacks.setIsLoading(false);
        if(getActivity() == null){
            return;
        }

        if(e != null) {
            if (UserManager.isUserLoggedIn()) {
                e.sendRefresh(this);
            } else {
                App.toastShort(e.getMessage());
            }
        }
    }

    /**
     * Stores the overlay and email for the login callbacks, and clears loginSocial so the stored
     * user is marked as an email login.
     */
    @Override
    public void onEmailLogin(String email, String password, RelativeLayout loadingLogin) {
        Log.d(TAG, "LOGIN \nmEmail: "+ email);
        this.loadingLogin = loadingLogin;
        this.mEmail = email;
        loginSocial = false;
        loadingLogin.setVisibility(View.VISIBLE);
        AuthenticationRequests.loginEmailPassword(this, email, password);
        mActivityCallbacks.sendLoginAnalytics("mail");
    }

    @Override
    public void onFacebookLogin(LoginButton loginButton, RelativeLayout loadingFacebook) {
        this.loadingLogin = loadingFacebook;
        // setFragment routes the Facebook result to this fragment's onActivityResult, which hands
        // it to callbackManager.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        loginButton.setFragment(this);
        loginSocial = true;
        // Each attempt creates a new CallbackManager, replacing the one onActivityResult forwards
        // to.
        callbackManager = CallbackManager.Factory.create();
        mActivityCallbacks.setIsLoading(true);
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AuthenticationRequests.loginSocial(FragmentVOD.this, loginResult.getAccessToken().getToken(),
                        App.getInstance().getString(R.string.facebook_login_type), null);

                mActivityCallbacks.sendLoginAnalytics("facebook");
            }

            @Override
            public void onCancel() {
                loginSocial = false;
                mActivityCallbacks.setIsLoading(false);
            }

            @Override
            public void onError(FacebookException exception) {
                mActivityCallbacks.setIsLoading(false);
                loginSocial = false;
                App.toastShort(App.getInstance().getString(R.string.error_login));
            }
        });

        // An existing Facebook token skips the Facebook dialog and is sent straight to the login
        // request. Otherwise performClick starts the Facebook login, and its onSuccess sends the
        // new token.
        if(AccessToken.getCurrentAccessToken() == null){
            loginButton.performClick();
        }
        else {
            AuthenticationRequests.loginSocial(FragmentVOD.this, AccessToken.getCurrentAccessToken().getToken(),
                    App.getInstance().getString(R.string.facebook_login_type), null);

            mActivityCallbacks.sendLoginAnalytics("facebook");
        }
        Log.d(TAG, "facebook login");
    }

    @Override
    public void onTwitterLogin(TwitterLoginButton twitterLoginButton, RelativeLayout loadingTwitter) {
        this.loadingLogin = loadingTwitter;
        this.mTwitterLoginButton = twitterLoginButton;
        loginSocial =  true;
        mActivityCallbacks.setIsLoading(true);
        mTwitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // Twitter logins send both token and secret, while Facebook logins pass null for
                // the secret.
                AuthenticationRequests.loginSocial(FragmentVOD.this, result.data.getAuthToken().token,
                        App.getInstance().getString(R.string.twitter_login_type), result.data.getAuthToken().secret);

                mActivityCallbacks.sendLoginAnalytics("twitter");
            }

            @Override
            public void failure(TwitterException exception) {
                mActivityCallbacks.setIsLoading(false);
                loginSocial =  false;
            }
        });

        // Same pattern as Facebook: an active Twitter session is used directly, and otherwise
        // performClick opens the Twitter sign-in, answered through the callback above.
        if(TwitterCore.getInstance().getSessionManager().getActiveSession() == null){
            mTwitterLoginButton.performClick();
        }
        else {
            String token = TwitterCore.getInstance().getSessionManager().getActiveSession().getAuthToken().token;
            String secret = TwitterCore.getInstance().getSessionManager().getActiveSession().getAuthToken().secret;

            AuthenticationRequests.loginSocial(FragmentVOD.this, token,
                    App.getInstance().getString(R.string.twitter_login_type), secret);
            mActivityCallbacks.sendLoginAnalytics("twitter");
        }
        Log.d(TAG, "twitter login");
    }

    @Override
    public void onShowRegister() {
        // The login popup is closed before the register popup opens, so only one is on screen.
        if((loginPopup != null) && (loginPopup.isShowing())){
            loginPopup.dismiss();
        }
        registerPopup = PopupUtil.showRegisterPopup(getActivity(), this);
    }

    @Override
    public void onShowForgotPassword() {
        // The login popup is closed before the password-reset popup opens.
        if((loginPopup != null) && (loginPopup.isShowing())){
            loginPopup.dismiss();
        }
        forgotPassPopup = PopupUtil.showForgotPasswordPopUp(getActivity(), this);
    }

    @Override
    public void onPopupDismiss(boolean tookAction) {
        // Any popup dismissal pops the host's back stack, whether or not the user acted.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onLoginSuccess(int requestCode, User user) {
        // Login only yields tokens. The user details are fetched next, and the outcome arrives in
        // onUserSuccess or onUserFailed.
        UserRequests.getUserDetails(this, user.getAccessToken(), user.getRefreshToken(), mEmail);
    }

    @Override
    public void onLoginFailed(Error e) {
        // Logging out discards any partly stored session before the error is shown.
        UserManager.logout();
        loadingLogin.setVisibility(View.GONE);
        mActivityCallbacks.setIsLoading(false);
        App.toastShort(e != null ? e.getMessage() : App.getInstance().getString(R.string.error_login));
    }

    @Override
    public void onUserSuccess(User user) {

        if(getActivity() == null){
            return;
        }

        // Expects the login popup opened in onResume to exist, since it is dismissed without a
        // null check.
        loginPopup.dismiss();
        user.setLoginSocial(loginSocial);
        // The user is stored before the reload so the list request can read its token from
        // UserManager.
        UserManager.createUser(user);

        if(menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_UPLOADS)){
            UploadRequests.getUploadsList(this, UserManager.getUser().getUserToken());
        } else if(menuItem.getMenuType().equals(DrawerMenuItem.MENU_TYPE_FAVOURITES)){
            FavoritesAssetRequests.getFavoritesList(this, user.getUserToken());
        }

        mActivityCallbacks.setIsLoading(false);
    }

    @Override
    public void onUserFailed(Error e) {
        UserManager.logout();
        loadingLogin.setVisibility(View.GONE);
        // The overlay is hidden before the activity check, so it is cleared even when the fragment
        // has been detached.
        if(getActivity() == null){
            return;
        }
        mActivityCallbacks.setIsLoading(false);
        App.toastShort(e != null? e.getMessage() : App.getInstance().getString(R.string.error_user_details));
    }

    @Override
    public void onRegister(String email, String password,  RelativeLayout loadingRegister) {
        Log.d(TAG, "REGISTER \nmEmail: "+ email);
        this.loadingRegister = loadingRegister;
        this.loadingRegister.setVisibility(View.VISIBLE);
        // Builds the request body from email and password. The sign-up analytics event is logged
        // when the request is sent, not when it succeeds.
        RegisterRequests.createUser(this, TvaJsonParser.parseUser(email, password));

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, "mail");
        mActivityCallbacks.getFirebase().logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    @Override
    public void onRegisterSuccess() {
        // Registration only shows a confirmation. It does not log the user in or reload anything.
        loadingRegister.setVisibility(View.GONE);
        mActivityCallbacks.setIsLoading(false);
        App.toastShort(App.getInstance().getString(R.string.user_registered));
    }

    @Override
    public void onRegisterFailed(Error e) {
        loadingRegister.setVisibility(View.GONE);
        App.toastShort(e != null ? e.getMessage() : App.getInstance().getString(R.string.error_regist));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result to the twitter login button.
        if(mTwitterLoginButton != null) {
            // The pending Twitter authorization is cancelled and loading is reset.
            if(resultCode == Activity.RESULT_CANCELED){
                loginSocial = false;
                mActivityCallbacks.setIsLoading(false);
                TwitterAuthClient authClient = new TwitterAuthClient();
                authClient.cancelAuthorize();
            }else {
                mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
            }
        }

        //pass the activity result to facebook login button.
        if(callbackManager != null){
            // Facebook's CallbackManager receives every result, including cancelled ones, after
            // the Twitter handling above.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPasswordReset(String email, RelativeLayout loadingForgotPass) {
        // Stores the overlay so the reset callbacks can hide it.
        this.loadingForgotPass = loadingForgotPass;
        this.loadingForgotPass.setVisibility(View.VISIBLE);
        ForgotPasswordRequests.forgotPassword(this, email);
    }

    @Override
    public void onEmailSendSuccess() {
        // When detached this returns before hiding the overlay, whereas the failure callback
        // always hides it.
        if(getActivity() == null){
            return;
        }
        loadingForgotPass.setVisibility(View.GONE);
        App.toastShort(App.getInstance().getString(R.string.password_reset_success));
    }

    @Override
    public void onEmailSendFailed(Error e) {
        loadingForgotPass.setVisibility(View.GONE);
        App.toastShort(e != null ? e.getMessage() : App.getInstance().getString(R.string.error_reset_password));
    }
}
