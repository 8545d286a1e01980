/*
 * Sets FragmentSettings' RecyclerView field from an inflated layout, failing if the id is missing
 * or of another type. unbind clears it and drops the target first, so a second call throws
 * IllegalStateException.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentSettings_ViewBinding implements Unbinder {
  private FragmentSettings target;

  @UiThread
  public FragmentSettings_ViewBinding(FragmentSettings target, View source) {
    this.target = target;

    target.settingsRV = Utils.findRequiredViewAsType(source, R.id.settings_rv, "field 'settingsRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsRV = null;
  }
}
