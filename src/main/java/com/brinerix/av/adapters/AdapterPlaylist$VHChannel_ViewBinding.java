/*
 * Fills the five view fields of a VHChannel holder from its row and nulls them on unbind; the
 * fullscreen click handler is attached by the VHChannel constructor itself, so nothing here
 * registers listeners.
 */
package com.brinerix.av.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.brinerix.av.R;

public class AdapterPlaylist$VHChannel_ViewBinding implements Unbinder {
  private AdapterPlaylist.VHChannel target;

  @UiThread
  public AdapterPlaylist$VHChannel_ViewBinding(AdapterPlaylist.VHChannel target, View source) {
    this.target = target;

    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoPlayer, "field 'exoPlayerView'", SimpleExoPlayerView.class);
    target.fullScreenIV = Utils.findRequiredViewAsType(source, R.id.live_channel_fullscreen_bt, "field 'fullScreenIV'", ImageView.class);
    target.channelContainer = Utils.findRequiredViewAsType(source, R.id.channel_container, "field 'channelContainer'", RelativeLayout.class);
    target.loaderAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loaderAnimation'", ProgressBar.class);
    // The loader container comes from the id relativeLayout; onBindViewHolder hands this view to
    // the adapter so that player state changes can show or hide it.
    target.loaderContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'loaderContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlaylist.VHChannel target = this.target;
    // Clearing target first makes any later unbind call throw, and the lines below drop the
    // holder's references to the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exoPlayerView = null;
    target.fullScreenIV = null;
    target.channelContainer = null;
    target.loaderAnimation = null;
    target.loaderContainer = null;
  }
}
