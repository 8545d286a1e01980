/*
 * Finds the title, view-all label and carousel list of a VHItem holder in its row and nulls them
 * on unbind.
 */
package com.brinerix.av.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class AdapterPlaylist$VHItem_ViewBinding implements Unbinder {
  private AdapterPlaylist.VHItem target;

  @UiThread
  public AdapterPlaylist$VHItem_ViewBinding(AdapterPlaylist.VHItem target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.playlist_title, "field 'title'", TextView.class);
    // No click listener is set here; the VHItem constructor attaches the view-all listener itself
    // right after binding.
    target.viewAll = Utils.findRequiredViewAsType(source, R.id.view_all_bt, "field 'viewAll'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.playlist_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlaylist.VHItem target = this.target;
    // Guards against a second unbind, which would otherwise null fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.viewAll = null;
    target.recyclerView = null;
  }
}
