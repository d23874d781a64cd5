/*
 * Connects BookRecordActivity's recycler field to the view with id recycler and clears it on
 * unbind. The constructor throws if that view is missing or is not a RecyclerView. A second call
 * to unbind throws IllegalStateException.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class BookRecordActivity_ViewBinding implements Unbinder {
  private BookRecordActivity target;

  @UiThread
  public BookRecordActivity_ViewBinding(BookRecordActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail.
    this.target = null;

    target.recyclerView = null;
  }
}
