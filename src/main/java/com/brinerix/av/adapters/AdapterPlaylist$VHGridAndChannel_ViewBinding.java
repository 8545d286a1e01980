/*
 * Wires a VHGridAndChannel holder: it fills the player, fullscreen image, container and grid
 * fields, and routes clicks on the fullscreen image and the four grid images to the holder's
 * onClick. Each clickable view is also kept in its own field so unbind can detach its listener.
 * The grid images and titles are gathered into four-element arrays in image_1 to image_4 and
 * text_1 to text_4 order, which the adapter indexes 0 to 3.
 */
package com.brinerix.av.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.brinerix.av.R;

public class AdapterPlaylist$VHGridAndChannel_ViewBinding implements Unbinder {
  private AdapterPlaylist.VHGridAndChannel target;

  /**
   * Holds the fullscreen image so unbind can remove its click listener; the four fields after it
   * do the same for image_1 through image_4.
   */
  private View view2131230909;

  private View view2131230885;

  private View view2131230886;

  private View view2131230887;

  private View view2131230888;

  @UiThread
  public AdapterPlaylist$VHGridAndChannel_ViewBinding(final AdapterPlaylist.VHGridAndChannel target, View source) {
    this.target = target;

    View view;
    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoPlayer, "field 'exoPlayerView'", SimpleExoPlayerView.class);
    // The fullscreen view is looked up once, then cast into the field and given a listener, so the
    // field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.live_channel_fullscreen_bt, "field 'fullScreenIV' and method 'onClick'");
    target.fullScreenIV = Utils.castView(view, R.id.live_channel_fullscreen_bt, "field 'fullScreenIV'", ImageView.class);
    view2131230909 = view;
    // The debouncing listener filters rapid repeat clicks before doClick forwards the tapped view
    // to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.channelContainer = Utils.findRequiredViewAsType(source, R.id.channel_container, "field 'channelContainer'", RelativeLayout.class);
    target.gridContainer = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'gridContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_1, "method 'onClick'");
    view2131230885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_2, "method 'onClick'");
    view2131230886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_3, "method 'onClick'");
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_4, "method 'onClick'");
    view2131230888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same image views found above for clicks are looked up again here; the array order
    // decides which content index each cell shows and which one it opens.
    target.gridImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.image_1, "field 'gridImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_2, "field 'gridImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_3, "field 'gridImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image_4, "field 'gridImages'", ImageView.class));
    target.gridTitles = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.text_1, "field 'gridTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text_2, "field 'gridTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text_3, "field 'gridTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text_4, "field 'gridTitles'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlaylist.VHGridAndChannel target = this.target;
    // Throws on a second unbind, since by then every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exoPlayerView = null;
    target.fullScreenIV = null;
    target.channelContainer = null;
    target.gridContainer = null;
    target.gridImages = null;
    target.gridTitles = null;

    // Detaching each listener drops the anonymous listener's reference to the holder, so the
    // holder can no longer be reached through these views after unbind.
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131230885.setOnClickListener(null);
    view2131230885 = null;
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
    view2131230888.setOnClickListener(null);
    view2131230888 = null;
  }
}
