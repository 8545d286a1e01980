/*
 * Connects FragmentMinistry's ministryRV field to the RecyclerView with id playlists_rv inside the
 * given root view, and clears that field again in unbind, which may run only once per binding.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentMinistry_ViewBinding implements Unbinder {

  private FragmentMinistry target;

  @UiThread
  public FragmentMinistry_ViewBinding(FragmentMinistry target, View source) {
    this.target = target;

    target.ministryRV = Utils
        .findRequiredViewAsType(source, R.id.playlists_rv, "field 'ministryRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so a second unbind call fails with IllegalStateException
    // instead of passing silently.
    FragmentMinistry target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ministryRV = null;
  }
}
