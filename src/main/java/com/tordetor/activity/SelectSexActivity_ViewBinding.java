/*
 * Binds SelectSexActivity's two choice layouts by id and type from the given view, failing on a
 * missing or mistyped view. unbind() nulls them again.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class SelectSexActivity_ViewBinding implements Unbinder {
  private SelectSexActivity target;

  @UiThread
  public SelectSexActivity_ViewBinding(SelectSexActivity target, View source) {
    this.target = target;

    target.man = Utils.findRequiredViewAsType(source, R.id.select_man, "field 'man'", LinearLayout.class);
    target.woman = Utils.findRequiredViewAsType(source, R.id.select_woman, "field 'woman'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSexActivity target = this.target;
    // Unbinding twice throws; the target is cleared first, then each bound field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.man = null;
    target.woman = null;
  }
}
