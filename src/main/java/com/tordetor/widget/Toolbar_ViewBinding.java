/*
 * ButterKnife binding for Toolbar: the constructor looks up the three views in source and stores
 * them in the toolbar's fields, and unbind clears them once.
 */
package com.tordetor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tordetor.R;

public class Toolbar_ViewBinding implements Unbinder {
  private Toolbar target;

  @UiThread
  public Toolbar_ViewBinding(Toolbar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'back'", LinearLayout.class);
    target.right = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Toolbar target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.right = null;
  }
}
