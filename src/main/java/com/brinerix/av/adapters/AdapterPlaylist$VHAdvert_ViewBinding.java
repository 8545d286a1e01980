/*
 * Connects a VHAdvert holder to the player view and fullscreen image in its inflated row, and
 * clears both references again on unbind.
 */
package com.brinerix.av.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.brinerix.av.R;

public class AdapterPlaylist$VHAdvert_ViewBinding implements Unbinder {
  private AdapterPlaylist.VHAdvert target;

  @UiThread
  public AdapterPlaylist$VHAdvert_ViewBinding(AdapterPlaylist.VHAdvert target, View source) {
    this.target = target;

    // Required lookups throw if the row lacks the id or the view has a different type, so a
    // mismatched layout fails when the holder is created.
    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoPlayer, "field 'exoPlayerView'", SimpleExoPlayerView.class);
    target.fullScreenIV = Utils.findRequiredViewAsType(source, R.id.live_channel_fullscreen_bt, "field 'fullScreenIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlaylist.VHAdvert target = this.target;
    // A second unbind fails here instead of quietly nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exoPlayerView = null;
    target.fullScreenIV = null;
  }
}
