/*
 * Looks up each view of the player layout in source by id and writes it into PlayerActivity's
 * fields, stopping with an error that names the field when a required view is missing or has the
 * wrong type. The root view and three control views get click listeners that all forward to
 * target.onClick, which tells them apart by the view it is given. unbind reverses both steps, so
 * views that outlive the screen no longer reach the activity.
 */
package com.brinerix.av;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * Binds the player screen's views into PlayerActivity and routes its four clickable views to the
 * activity's single onClick. The instance may be unbound only once.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private PlayerActivity target;

  /**
   * Clickable views are kept here so unbind() can detach their listeners.
   */
  private View viewRootPlayerView;

  private View viewPlayPauseBtContainer;

  private View viewControllersContainer;

  private View viewBackBt;

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method and appears in the error when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.root_player_view, "field 'rootView' and method 'onClick'");
    target.rootView = Utils.castView(view, R.id.root_player_view, "field 'rootView'", RelativeLayout.class);
    viewRootPlayerView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only read by the activity and get no listener.
    target.loaderAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loaderAnimation'", ProgressBar.class);
    target.linearLayoutTime = Utils.findRequiredViewAsType(source, R.id.linear_time, "field 'linearLayoutTime'", LinearLayout.class);
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoPlayer, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
    target.mainControlsContainer = Utils.findRequiredViewAsType(source, R.id.main_controls_container, "field 'mainControlsContainer'", RelativeLayout.class);
    target.playPause = Utils.findRequiredViewAsType(source, R.id.play_pause_bt, "field 'playPause'", ImageView.class);
    target.actualTime = Utils.findRequiredViewAsType(source, R.id.actual_time, "field 'actualTime'", TextView.class);
    target.totalDuration = Utils.findRequiredViewAsType(source, R.id.total_duration, "field 'totalDuration'", TextView.class);
    target.timeDividerTV = Utils.findRequiredViewAsType(source, R.id.time_divider, "field 'timeDividerTV'", TextView.class);
    target.mediaTitle = Utils.findRequiredViewAsType(source, R.id.media_title, "field 'mediaTitle'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_controllers_seek_bar, "field 'seekBar'", SeekBar.class);
    target.relatedContentRV = Utils.findRequiredViewAsType(source, R.id.player_related_rv, "field 'relatedContentRV'", RecyclerView.class);
    target.loaderContainer = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'loaderContainer'", RelativeLayout.class);
    // The next three views are only clickable, so only the view is kept, for unbind, and no field
    // is set.
    view = Utils.findRequiredView(source, R.id.play_pause_bt_container, "method 'onClick'");
    viewPlayPauseBtContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.controllers_container, "method 'onClick'");
    viewControllersContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_bt, "method 'onClick'");
    viewBackBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind on the same instance throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.rootView = null;
    target.loaderAnimation = null;
    target.linearLayoutTime = null;
    target.simpleExoPlayerView = null;
    target.mainControlsContainer = null;
    target.playPause = null;
    target.actualTime = null;
    target.totalDuration = null;
    target.timeDividerTV = null;
    target.mediaTitle = null;
    target.seekBar = null;
    target.relatedContentRV = null;
    target.loaderContainer = null;

    // Detaching the listeners stops clicks on views that live on from reaching the activity
    // through target.
    viewRootPlayerView.setOnClickListener(null);
    viewRootPlayerView = null;
    viewPlayPauseBtContainer.setOnClickListener(null);
    viewPlayPauseBtContainer = null;
    viewControllersContainer.setOnClickListener(null);
    viewControllersContainer = null;
    viewBackBt.setOnClickListener(null);
    viewBackBt = null;
  }
}
