/*
 * Connects a FragmentUpload's view fields to views in an inflated layout, sends clicks on four of
 * them to the fragment's single onClick, and undoes all of this in unbind. The constructor looks
 * up each required view by id under source and casts it to the field's type. For each clickable
 * view it also keeps the view in its own field, so unbind can later remove the listener. unbind
 * may run only once after construction: it nulls the fragment's fields, detaches the listeners and
 * drops its own references.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentUpload_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private FragmentUpload target;

  /**
   * Holds the upload button so unbind can clear its click listener. view2131231086, view2131231084
   * and view2131230966 do the same for the select-video button, the upload-more button and the
   * preview play button.
   */
  private View view2131231082;

  private View view2131231086;

  private View view2131231084;

  private View view2131230966;

  @UiThread
  public FragmentUpload_ViewBinding(final FragmentUpload target, View source) {
    this.target = target;

    View view;
    // A required lookup throws instead of returning null when the id is missing under source or
    // the view has another type. Removing or retyping one of these views in the layout therefore
    // makes construction fail here. The quoted string names the field in that error.
    target.agreeWithConditionsCB = Utils.findRequiredViewAsType(source, R.id.upload_agree_with_conditions_cb, "field 'agreeWithConditionsCB'", CheckBox.class);
    target.yourNameET = Utils.findRequiredViewAsType(source, R.id.upload_your_name_et, "field 'yourNameET'", TextInputEditText.class);
    target.videoTitleET = Utils.findRequiredViewAsType(source, R.id.upload_video_title_et, "field 'videoTitleET'", TextInputEditText.class);
    target.yourNameTIL = Utils.findRequiredViewAsType(source, R.id.upload_your_name_TIL, "field 'yourNameTIL'", TextInputLayout.class);
    target.videoTitleTIL = Utils.findRequiredViewAsType(source, R.id.upload_video_title_TIL, "field 'videoTitleTIL'", TextInputLayout.class);
    // The view is first fetched untyped because the same reference is both cast into the field and
    // given the click listener. The description string names both uses.
    view = Utils.findRequiredView(source, R.id.upload_bt, "field 'uploadBT' and method 'onClick'");
    target.uploadBT = Utils.castView(view, R.id.upload_bt, "field 'uploadBT'", Button.class);
    view2131231082 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick. All four clickable
    // views go to the same target.onClick, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.upload_select_video_fab, "field 'fabSelectVideo' and method 'onClick'");
    target.fabSelectVideo = Utils.castView(view, R.id.upload_select_video_fab, "field 'fabSelectVideo'", FloatingActionButton.class);
    view2131231086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.uploadVideoPreview = Utils.findRequiredViewAsType(source, R.id.upload_video_preview, "field 'uploadVideoPreview'", ImageView.class);
    target.textViewVideoSelected = Utils.findRequiredViewAsType(source, R.id.upload_video_name_tv, "field 'textViewVideoSelected'", TextView.class);
    target.uploadProgressPB = Utils.findRequiredViewAsType(source, R.id.upload_progress_pb, "field 'uploadProgressPB'", ProgressBar.class);
    target.uploadCompleteContainer = Utils.findRequiredViewAsType(source, R.id.upload_complete_container, "field 'uploadCompleteContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_more_bt, "field 'uploadMoreBT' and method 'onClick'");
    target.uploadMoreBT = Utils.castView(view, R.id.upload_more_bt, "field 'uploadMoreBT'", Button.class);
    view2131231084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_play_bt, "field 'playPreviewBT' and method 'onClick'");
    target.playPreviewBT = Utils.castView(view, R.id.preview_play_bt, "field 'playPreviewBT'", ImageButton.class);
    view2131230966 = view;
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
    FragmentUpload target = this.target;
    // target is cleared just below, so a repeated unbind fails here instead of writing to a
    // fragment that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreeWithConditionsCB = null;
    target.yourNameET = null;
    target.videoTitleET = null;
    target.yourNameTIL = null;
    target.videoTitleTIL = null;
    target.uploadBT = null;
    target.scrollView = null;
    target.fabSelectVideo = null;
    target.uploadVideoPreview = null;
    target.textViewVideoSelected = null;
    target.uploadProgressPB = null;
    target.uploadCompleteContainer = null;
    target.uploadMoreBT = null;
    target.playPreviewBT = null;

    // Removing the listeners stops these views from keeping references to the fragment through
    // their anonymous listeners after unbind.
    view2131231082.setOnClickListener(null);
    view2131231082 = null;
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
    view2131231084.setOnClickListener(null);
    view2131231084 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
  }
}
