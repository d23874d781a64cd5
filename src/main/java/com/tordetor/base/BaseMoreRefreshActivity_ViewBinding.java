/*
 * Fills the target activity's recyclerView and smartRefreshLayout from the views with ids recycler
 * and smart, failing with a message naming the field if either is missing or of the wrong type.
 * unbind clears both fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.tordetor.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordetor.R;

public class BaseMoreRefreshActivity_ViewBinding implements Unbinder {
  private BaseMoreRefreshActivity target;

  @UiThread
  public BaseMoreRefreshActivity_ViewBinding(BaseMoreRefreshActivity target, View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMoreRefreshActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
