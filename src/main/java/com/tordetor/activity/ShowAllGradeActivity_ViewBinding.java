/*
 * Binds ShowAllGradeActivity's recycler view from the given view by id and type, failing when it
 * is missing or has another type.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class ShowAllGradeActivity_ViewBinding implements Unbinder {
  private ShowAllGradeActivity target;

  @UiThread
  public ShowAllGradeActivity_ViewBinding(ShowAllGradeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAllGradeActivity target = this.target;
    // A repeated unbind throws; the target is dropped before its field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
