/*
 * Binds ManagerBookShelfActivity's grid and counter views by id and type, and unbind nulls them.
 * The target reference marks whether bindings are live, so a second unbind throws
 * IllegalStateException.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class ManagerBookShelfActivity_ViewBinding implements Unbinder {
  private ManagerBookShelfActivity target;

  @UiThread
  public ManagerBookShelfActivity_ViewBinding(ManagerBookShelfActivity target, View source) {
    this.target = target;

    // The ids must match the @BindView annotations on showShelf and countTv.
    target.showShelf = Utils.findRequiredViewAsType(source, R.id.show_shelf, "field 'showShelf'", RecyclerView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerBookShelfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showShelf = null;
    target.countTv = null;
  }
}
