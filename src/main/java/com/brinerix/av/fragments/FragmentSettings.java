/*
 * Shows the settings of a menu item as a RecyclerView list and opens the screen each entry stands
 * for. The menu item arrives wrapped in the arguments. If it already carries settings the list is
 * built at once; otherwise they are requested with the user's token, and onMenuSuccessful builds
 * the list and stores them back on the item. getSettingsItems always clears and refills the one
 * list the adapter was given, placing account entries around the server entries according to login
 * state. A tap either loads another fragment or, for a signed-in login/logout entry, starts a
 * logout whose success rebuilds the list.
 */
package com.brinerix.av.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinerix.av.App;
import com.brinerix.av.R;
import com.brinerix.av.adapters.AdapterSettings;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.MenuRequests;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.decorators.FooterMarginDecorator;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Setting;
import com.brinerix.av.utils.ViewTransactionUtil;

import java.util.ArrayList;

import org.parceler.Parcels;

public class FragmentSettings extends Fragment implements AdapterSettings.OnSettingsItemClicked,
        MenuRequests.MenuRequestsCallbacks, AuthenticationRequests.LogoutRequestsCallbacks {
    public static String TAG = FragmentSettings.class.getName();

    private static final String ARG_MENU_ITEM = "ARG_MENU_ITEM";

    @BindView(R.id.settings_rv)
    RecyclerView settingsRV;

    private ActivityCallbacks mActivityCallbacks;
    private AdapterSettings settingsAdapter;

    private DrawerMenuItem menuItem;

    private ArrayList<Setting> settingsItems;

    private String errorMessage;

    public FragmentSettings() {}

    /**
     * The item is wrapped with Parceler into the arguments, which onCreateView unwraps.
     */
    public static FragmentSettings newInstance(DrawerMenuItem drawerMenuItem) {
        FragmentSettings fragmentSettings = new FragmentSettings();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_MENU_ITEM, Parcels.wrap(drawerMenuItem));
        fragmentSettings.setArguments(bundle);
        return fragmentSettings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        mActivityCallbacks = (ActivityCallbacks) getActivity();

        menuItem = Parcels.unwrap(getArguments().getParcelable(ARG_MENU_ITEM));

        // The list is made before the adapter and afterwards only cleared and refilled, never
        // reassigned, so the adapter keeps the same instance.
        settingsItems = new ArrayList<>();

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        FooterMarginDecorator footerMarginDecorator = new FooterMarginDecorator(getResources().getDimensionPixelSize(R.dimen.footer_margin));
        settingsAdapter = new AdapterSettings(getActivity(),
                R.layout.list_item_settings, settingsItems, this);
        settingsRV.setLayoutManager(llm);
        settingsRV.addItemDecoration(footerMarginDecorator);
        settingsRV.setAdapter(settingsAdapter);

        if (menuItem.getSettings() != null && !menuItem.getSettings().isEmpty()) {
            getSettingsItems(menuItem.getSettings());
        } else {
            // A logged-out user sends an empty token.
            String userToken = UserManager.isUserLoggedIn() ? UserManager.getUser().getUserToken() : "";
            MenuRequests.getMenuItem(this, menuItem.getId(), userToken);
            // Loading stays on until a reply callback turns it off.
            mActivityCallbacks.setIsLoading(true);
        }

        return view;
    }

    /**
     * Builds the shown list in a fixed order: logged in, with server settings A and B, it holds My
     * account (100), Upload (200), A, B, Logout (300), five items; logged out, it holds A, B,
     * Login (300).
     */
    private void getSettingsItems(ArrayList<Setting> setting) {
        settingsItems.clear();

        if (UserManager.isUserLoggedIn()) {
            settingsItems.add(new Setting("100", App.getInstance().getString(R.string.my_account), UserManager.getUser().getEmail(), "", Setting.STATIC_TYPE_MY_ACCOUNT));
            settingsItems.add(new Setting("200", App.getInstance().getString(R.string.upload), App.getInstance().getString(R.string.user_videos), "", Setting.STATIC_TYPE_UPLOAD));
        }

        settingsItems.addAll(setting);

        if (UserManager.isUserLoggedIn()) {
            settingsItems.add(new Setting("300", App.getInstance().getString(R.string.logout), App.getInstance().getString(R.string.sign_out), "", Setting.STATIC_TYPE_LOGIN_LOGOUT));
        } else {
            settingsItems.add(new Setting("300", App.getInstance().getString(R.string.login), App.getInstance().getString(R.string.sign_in), "", Setting.STATIC_TYPE_LOGIN_LOGOUT));
        }

        settingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this menu item in the side menu each time the screen returns.
        mActivityCallbacks.selectSideMenuPosition(menuItem);
        mActivityCallbacks.setActionBarTitle(getString(R.string.settings));
        mActivityCallbacks.displayBackButton(false);
    }

    @Override
    public void settingsItemClicked(int position) {
        // position indexes settingsItems, the list the adapter was given, so it maps to the tapped
        // entry.
        Setting item = settingsItems.get(position);

        Fragment fragment = null;
        // A type not listed here leaves fragment null, and the tap does nothing.
        switch (item.getType()) {
            case Setting.STATIC_TYPE_INFORMATIVE:
                fragment = FragmentStatic.newInstance(item);
                break;
            case Setting.STATIC_TYPE_MY_ACCOUNT:
                fragment = FragmentMyAccount.newInstance();
                break;
            case Setting.STATIC_TYPE_UPLOAD:
                fragment = FragmentUpload.newInstance();
                break;
            case Setting.STATIC_TYPE_LOGIN_LOGOUT:
                // A signed-in tap logs out and returns without opening a screen; onLogoutSuccess
                // then rebuilds the list.
                if (UserManager.isUserLoggedIn()) {
                    mActivityCallbacks.setIsLoading(true);
                    AuthenticationRequests.logout(this, UserManager.getUser().getUserToken());
                    return;
                } else {
                    fragment = FragmentLogin.newInstance();
                }
                break;
        }

        if (fragment != null) {
            ViewTransactionUtil.loadFragment(getActivity(), fragment, true);
        }
    }

    @Override
    public void onMenuSuccessful(int requestCode, ArrayList<DrawerMenuItem> menuItems) {
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) return;

        // Only the first returned menu item is read; its settings are saved on menuItem so a later
        // rebuild, as after logout, needs no new request.
        getSettingsItems(menuItems.get(0).getSettings());
        menuItem.setSettings(menuItems.get(0).getSettings());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.removeItem(R.id.action_search);
        inflater.inflate(R.menu.no_icon, menu);
    }

    @Override
    public void onContentFailed(com.brinerix.av.objects.Error errorWrapper) {
        mActivityCallbacks.setIsLoading(false);
        // A detached fragment skips the toast; loading was already turned off above.
        if (getActivity() == null) return;

        if (errorWrapper != null) {
            errorMessage = errorWrapper.getMessage();
        } else {
            errorMessage = App.getInstance().getString(R.string.error_getting_content);
        }
        App.toastShort(errorMessage);
    }

    @Override
    public void onLogoutSuccess() {
        mActivityCallbacks.setIsLoading(false);
        if (getActivity() == null) return;

        // Rebuilding from the stored settings recomputes the account and login entries from the
        // current login state.
        getSettingsItems(menuItem.getSettings());
    }

}
