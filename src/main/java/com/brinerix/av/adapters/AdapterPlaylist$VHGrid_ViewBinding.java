/*
 * Binds a VHGrid holder's grid container and its four image and title cells, and routes clicks on
 * each image to the holder's onClick. The image and title views are collected into arrays in id
 * order 1 to 4, which match the content indexes 0 to 3 that the adapter fills and onClick opens.
 * Unbind clears the fields and removes each click listener through the view it kept.
 */
package com.brinerix.av.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class AdapterPlaylist$VHGrid_ViewBinding implements Unbinder {
  private AdapterPlaylist.VHGrid target;

  /**
   * Each of these four fields keeps one clickable image, image_1 down to image_4, only so that
   * unbind can clear its listener.
   */
  private View view2131230885;

  private View view2131230886;

  private View view2131230887;

  private View view2131230888;

  @UiThread
  public AdapterPlaylist$VHGrid_ViewBinding(final AdapterPlaylist.VHGrid target, View source) {
    this.target = target;

    View view;
    target.gridContainer = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'gridContainer'", LinearLayout.class);
    // A failed lookup throws here, so a layout missing any of the four images cannot produce this
    // holder.
    view = Utils.findRequiredView(source, R.id.image_1, "method 'onClick'");
    view2131230885 = view;
    // Each click passes the tapped view itself, and onClick maps that view's id to a content
    // index.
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
    // Example: a tap on image_3 reaches onClick, which picks content index 2, the same slot that
    // gridImages[2] displays after a bind.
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
    AdapterPlaylist.VHGrid target = this.target;
    // Unbinding twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridContainer = null;
    target.gridImages = null;
    target.gridTitles = null;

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
