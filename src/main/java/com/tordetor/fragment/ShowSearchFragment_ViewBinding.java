/*
 * Binds ShowSearchFragment's annotated view fields to views in an inflated layout. The constructor
 * looks up each view by id and casts it to the field's type, and unbind sets the fields back to
 * null. A second unbind call throws.
 */
package com.tordetor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordetor.R;

public class ShowSearchFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value tells a later unbind call that the bindings are already gone.
   */
  private ShowSearchFragment target;

  @UiThread
  public ShowSearchFragment_ViewBinding(ShowSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the error.
    target.showSearch = Utils.findRequiredViewAsType(source, R.id.show_search, "field 'showSearch'", RecyclerView.class);
    target.showTotal = Utils.findRequiredViewAsType(source, R.id.showTotal, "field 'showTotal'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showSearch = null;
    target.showTotal = null;
    target.smartRefreshLayout = null;
  }
}
