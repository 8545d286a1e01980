/*
 * Links FragmentVODPage's RecyclerView field to the view with the matching id in the inflated
 * layout, and clears it again. The constructor fails if that view is missing or of another type;
 * unbind drops both references, so a second unbind throws IllegalStateException.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentVODPage_ViewBinding implements Unbinder {
  private FragmentVODPage target;

  @UiThread
  public FragmentVODPage_ViewBinding(FragmentVODPage target, View source) {
    this.target = target;

    target.vodPageRV = Utils.findRequiredViewAsType(source, R.id.vod_page_rv, "field 'vodPageRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVODPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vodPageRV = null;
  }
}
