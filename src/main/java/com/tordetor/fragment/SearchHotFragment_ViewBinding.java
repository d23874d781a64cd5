/*
 * Binds SearchHotFragment's annotated view fields to views in an inflated layout. The constructor
 * looks up each field's view by id and casts it to the field's type. unbind sets those fields back
 * to null and may be called only once.
 */
package com.tordetor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;
import com.tordetor.widget.FlowViewGroup;

public class SearchHotFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it to tell whether the bindings are still
   * in place.
   */
  private SearchHotFragment target;

  @UiThread
  public SearchHotFragment_ViewBinding(SearchHotFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.showHot = Utils.findRequiredViewAsType(source, R.id.show_hot, "field 'showHot'", RecyclerView.class);
    target.showHistory = Utils.findRequiredViewAsType(source, R.id.show_history, "field 'showHistory'", FlowViewGroup.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showHot = null;
    target.showHistory = null;
    target.group = null;
    target.delete = null;
  }
}
