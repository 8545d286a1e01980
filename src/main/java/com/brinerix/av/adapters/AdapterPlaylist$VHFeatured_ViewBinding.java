/*
 * Looks up the pager, page indicator and carousel list of a VHFeatured holder, each one
 * optionally, and clears them on unbind.
 */
package com.brinerix.av.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

import me.relex.circleindicator.CircleIndicator;

public class AdapterPlaylist$VHFeatured_ViewBinding implements Unbinder {
  private AdapterPlaylist.VHFeatured target;

  @UiThread
  public AdapterPlaylist$VHFeatured_ViewBinding(AdapterPlaylist.VHFeatured target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout has no view with that id, so one holder
    // can bind whichever views the layout provides; the tablet bind path uses only the list, the
    // phone path only the pager and indicator.
    target.featuredViewPager = Utils.findOptionalViewAsType(source, R.id.featured_view_pager, "field 'featuredViewPager'", ViewPager.class);
    target.featuredIndicator = Utils.findOptionalViewAsType(source, R.id.featured_indicator, "field 'featuredIndicator'", CircleIndicator.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.playlist_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlaylist.VHFeatured target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featuredViewPager = null;
    target.featuredIndicator = null;
    target.recyclerView = null;
  }
}
