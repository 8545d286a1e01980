/*
 * Fills FragmentSearch's SearchView, TabLayout and ViewPager fields from an inflated layout and
 * sets them back to null on unbind.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentSearch_ViewBinding implements Unbinder {
  private FragmentSearch target;

  @UiThread
  public FragmentSearch_ViewBinding(FragmentSearch target, View source) {
    this.target = target;

    // Each view must exist under its id with the given type; otherwise an error is raised, and the
    // string names the field in it.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_input_sv, "field 'searchView'", SearchView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.vod_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vod_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearch target = this.target;
    // Nulling target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
