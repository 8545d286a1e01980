/*
 * Shows a Setting's HTML content in a WebView, with the setting's title in the action bar and a
 * back button. The Setting comes wrapped in the arguments from newInstance. While the screen is
 * resumed the side menu is locked, and onPause unlocks it again.
 */
package com.brinerix.av.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinerix.av.R;
import com.brinerix.av.callbacks.ActivityCallbacks;
import com.brinerix.av.objects.Setting;

import org.parceler.Parcels;

public class FragmentStatic extends Fragment {
    public static String TAG = "SUPPORT_FRAG";

    private static String ARG_STATIC = "ARG_STATIC";

    @BindView(R.id.static_content_wv)
    WebView staticContentWV;

    private Setting mSetting;
    private ActivityCallbacks activityCallbacks;

    public FragmentStatic() {
    }

    /**
     * Wraps the Setting with Parceler under ARG_STATIC, the key onCreateView checks.
     */
    public static FragmentStatic newInstance(Setting setting) {
        FragmentStatic staticsFrag = new FragmentStatic();
        Bundle args = new Bundle();
        args.putParcelable(ARG_STATIC, Parcels.wrap(setting));
        staticsFrag.setArguments(args);
        return staticsFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_static, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // The host activity must implement ActivityCallbacks, which onPause and onResume use.
        activityCallbacks = (ActivityCallbacks) getActivity();

        Bundle args = getArguments();
        // With no usable argument an empty Setting is used, so onResume and the WebView still get
        // an object.
        if (args != null && args.containsKey(ARG_STATIC) && args.getParcelable(ARG_STATIC) != null) {
            mSetting = Parcels.unwrap(args.getParcelable(ARG_STATIC));
        } else {
            mSetting = new Setting();
        }

        // Loaded as plain UTF-8 text, so '%', '#' and non-ASCII characters show as written.
        staticContentWV.loadDataWithBaseURL(null, mSetting.getHtmlContent(), "text/html", "UTF-8", null);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.removeItem(R.id.action_search);
        inflater.inflate(R.menu.no_icon, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlocks the side menu that onResume locked, so other screens get it back.
        activityCallbacks.setSideMenuLock(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the title and lock are set again after another
        // screen changed them.
        activityCallbacks.setActionBarTitle(mSetting.getTitle());
        activityCallbacks.setSideMenuLock(true);

        activityCallbacks.displayBackButton(true);
    }
}
