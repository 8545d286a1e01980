/*
 * Binds FragmentNavigationDrawer's container and RecyclerView fields to their ids in the given
 * root view, and routes clicks on the five social buttons to the matching open methods. Each
 * button view is kept in its own field so unbind can clear its listener. Every bound id is
 * required, and a missing one throws during construction. unbind clears the fields and listeners
 * and may run only once.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentNavigationDrawer_ViewBinding implements Unbinder {

  private FragmentNavigationDrawer target;

  private View facebookView;
  private View twitterView;
  private View instagramView;
  private View pinterestView;
  private View googlePlusView;

  @UiThread
  public FragmentNavigationDrawer_ViewBinding(final FragmentNavigationDrawer target, View source) {
    this.target = target;

    target.menuItemsContainer = Utils
        .findRequiredViewAsType(source, R.id.menu_items_container, "field 'menuItemsContainer'",
            RelativeLayout.class);
    target.itemsRV = Utils
        .findRequiredViewAsType(source, R.id.menu_items_rv, "field 'itemsRV'", RecyclerView.class);
    // One local is reused for each button in turn; the field assignment after each lookup is what
    // keeps the reference.
    View view;
    view = Utils.findRequiredView(source, R.id.facebook, "method 'openFacebook'");
    facebookView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps does not open the
    // page several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFacebook();
      }
    });

    view = Utils.findRequiredView(source, R.id.twitter, "method 'openTwitter'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTwitter();
      }
    });

    view = Utils.findRequiredView(source, R.id.instagram, "method 'openInstagram'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstagram();
      }
    });

    view = Utils.findRequiredView(source, R.id.pinterest, "method 'openPinterest'");
    pinterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPinterest();
      }
    });

    view = Utils.findRequiredView(source, R.id.google_plus, "method 'openGooglePlus'");
    googlePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGooglePlus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNavigationDrawer target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before anything else means any later unbind call reaches the throw above.
    this.target = null;

    target.menuItemsContainer = null;
    target.itemsRV = null;

    // Removing each listener drops the reference to the fragment that the button holds through the
    // anonymous class.
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    pinterestView.setOnClickListener(null);
    pinterestView = null;
    googlePlusView.setOnClickListener(null);
    googlePlusView = null;
  }
}
