/*
 * Links FragmentVOD's tab layout and view pager fields to the views with matching ids in the given
 * layout, and releases them later. The constructor is marked for the UI thread and fails if either
 * view is absent or of another type. unbind nulls both fields and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentVOD_ViewBinding implements Unbinder {
  private FragmentVOD target;

  @UiThread
  public FragmentVOD_ViewBinding(FragmentVOD target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.vod_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vod_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVOD target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
