/*
 * Gives a ViewPager one FragmentVODPage per playlist, titled by the playlist name and created with
 * the drawer menu item's menu type. Fragments are kept in a map by position, so getItem hands back
 * the same instance for a position. getItemPosition forces every page to be rebuilt after
 * notifyDataSetChanged.
 */
package com.brinerix.av.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.brinerix.av.fragments.FragmentVODPage;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Playlist;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterVODPager extends FragmentPagerAdapter {

    private ArrayList<Playlist> items;
    private HashMap<Integer, FragmentVODPage> fragmentsHashMap;
    private String menuType;

    public AdapterVODPager(FragmentManager fm, DrawerMenuItem item) {
        super(fm);
        // With this constructor, the pages come from the menu item's own playlists; the other
        // constructor takes them as a separate list.
        items = item.getPlaylists();
        fragmentsHashMap = new HashMap<>();
        menuType = item.getMenuType();
    }

    public AdapterVODPager(FragmentManager fm, ArrayList<Playlist> playlists, DrawerMenuItem item) {
        super(fm);
        items = playlists;
        fragmentsHashMap = new HashMap<>();
        menuType = item.getMenuType();
    }


    @Override
    public Fragment getItem(int position) {
        // The cache is keyed by position only, so the fragment for position 2 stays the one built
        // from the playlist at index 2 when it was first requested.
        if (!fragmentsHashMap.containsKey(position)) {
            fragmentsHashMap.put(position, FragmentVODPage.newInstance(items.get(position), menuType));
        }

        return fragmentsHashMap.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager every page has changed, so all attached pages are
        // recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
