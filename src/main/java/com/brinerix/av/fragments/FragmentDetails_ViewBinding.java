/*
 * Wires the views of the details layout into FragmentDetails's fields when it is built, and clears
 * them again in unbind. Every clickable view forwards to the fragment's one onClick through a
 * debouncing listener, so the fragment tells the buttons apart by the clicked view's id. The
 * source view must already hold the inflated layout. A required view that is missing or has the
 * wrong class makes the binding fail with the quoted field description. unbind may run once per
 * binding.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinerix.av.R;

/**
 * Binds the details screen's views into FragmentDetails and routes its buttons to the fragment's
 * single onClick. The image container is optional, and so are the play, share and donate buttons:
 * a layout without them leaves the field null or the button unbound.
 */
public class FragmentDetails_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private FragmentDetails target;

  /**
   * Clickable views are kept here so unbind() can detach their listeners; an optional one that
   * was not found stays null.
   */
  private View viewFavouriteBt;

  /**
   * Stays null when the layout has no details_play_bt; the same holds for the share and donate
   * views below, and unbind checks each one before detaching it.
   */
  private View viewDetailsPlayBt;

  private View viewShareBt;

  private View viewDonateBt;

  private View viewDonateIv;

  @UiThread
  public FragmentDetails_ViewBinding(final FragmentDetails target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its class, so a layout without
    // details_content_image, or with another widget there, stops the binding at this point.
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.details_content_image, "field 'contentImage'", ImageView.class);
    // The favourite button is a required field, so it is looked up as required even though its
    // click binding is optional.
    view = Utils.findRequiredView(source, R.id.favourite_bt, "field 'favouriteBT' and method 'onClick'");
    // castView checks the class of the view already found. The raw View is kept in viewFavouriteBt
    // so unbind can detach its listener after target.favouriteBT has been cleared.
    target.favouriteBT = Utils.castView(view, R.id.favourite_bt, "field 'favouriteBT'", ImageButton.class);
    viewFavouriteBt = view;
    // After one click, later clicks are ignored until a post from that click has run on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All bound buttons call this same onClick, so a new button needs a case there keyed on
        // its id.
        target.onClick(p0);
      }
    });
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.details_rating_bar, "field 'ratingBar'", RatingBar.class);
    target.contentInfo = Utils.findRequiredViewAsType(source, R.id.content_info_tv, "field 'contentInfo'", TextView.class);
    target.contentDescription = Utils.findRequiredViewAsType(source, R.id.content_description_tv, "field 'contentDescription'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.details_seen_so_far, "field 'progressBar'", ProgressBar.class);
    target.relativeLayoutAnimation = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAnimation, "field 'relativeLayoutAnimation'", RelativeLayout.class);
    target.loaderAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loaderAnimation'", ProgressBar.class);
    // This lookup is optional, so content_image_container is null rather than an error when the
    // layout lacks it; the fragment must check for null before using it.
    target.content_image_container = Utils.findOptionalViewAsType(source, R.id.content_image_container, "field 'content_image_container'", LinearLayout.class);
    target.relatedContentRV = Utils.findRequiredViewAsType(source, R.id.related_content_rv, "field 'relatedContentRV'", RecyclerView.class);
    target.relatedTitle = Utils.findRequiredViewAsType(source, R.id.related_content_title, "field 'relatedTitle'", TextView.class);
    // Plain findViewById: without a play button no listener is set and viewDetailsPlayBt stays
    // null.
    view = source.findViewById(R.id.details_play_bt);
    if (view != null) {
      viewDetailsPlayBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.share_bt);
    if (view != null) {
      viewShareBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.donate_bt);
    if (view != null) {
      viewDonateBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // donate_iv is bound apart from donate_bt, so a layout may hold either one, both or neither.
    view = source.findViewById(R.id.donate_iv);
    if (view != null) {
      viewDonateIv = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDetails target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed views; code that reads
    // them after unbind sees null.
    target.contentImage = null;
    target.favouriteBT = null;
    target.ratingBar = null;
    target.contentInfo = null;
    target.contentDescription = null;
    target.progressBar = null;
    target.relativeLayoutAnimation = null;
    target.loaderAnimation = null;
    target.content_image_container = null;
    target.relatedContentRV = null;
    target.relatedTitle = null;

    // No null check is needed here: the constructor found the favourite button as a required view,
    // so this field is always set.
    viewFavouriteBt.setOnClickListener(null);
    viewFavouriteBt = null;
    if (viewDetailsPlayBt != null) {
      viewDetailsPlayBt.setOnClickListener(null);
      viewDetailsPlayBt = null;
    }
    if (viewShareBt != null) {
      viewShareBt.setOnClickListener(null);
      viewShareBt = null;
    }
    if (viewDonateBt != null) {
      viewDonateBt.setOnClickListener(null);
      viewDonateBt = null;
    }
    if (viewDonateIv != null) {
      viewDonateIv.setOnClickListener(null);
      viewDonateIv = null;
    }
  }
}
