/*
 * Sets FragmentStatic's WebView field from an inflated layout, failing if the id is missing or not
 * a WebView. unbind clears it, and a second unbind throws IllegalStateException.
 */
package com.brinerix.av.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class FragmentStatic_ViewBinding implements Unbinder {
  private FragmentStatic target;

  @UiThread
  public FragmentStatic_ViewBinding(FragmentStatic target, View source) {
    this.target = target;

    target.staticContentWV = Utils.findRequiredViewAsType(source, R.id.static_content_wv, "field 'staticContentWV'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentStatic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.staticContentWV = null;
  }
}
