/*
 * Binds the settings row's title, subtitle and button image onto a ViewHolder's fields, and clears
 * those fields again on unbind. The constructor looks each view up by id inside the row view and
 * fails if a view is missing or has the wrong type.
 */
package com.brinerix.av.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinerix.av.R;

public class AdapterSettings$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSettings.ViewHolder target;

  @UiThread
  public AdapterSettings$ViewHolder_ViewBinding(AdapterSettings.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches only inside source, so the row layout must contain all three ids, and
    // the text in quotes names the field in the error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSettings.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.button = null;
  }
}
