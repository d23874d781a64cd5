/*
 * Assigns BookCityModelActivity's RecyclerView and MySwipeRefreshLayout fields from the inflated
 * layout by id. It fails at once, naming the field in the message, if a view is missing or has the
 * wrong type. unbind clears both fields and drops the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;
import com.tordetor.widget.MySwipeRefreshLayout;

public class BookCityModelActivity_ViewBinding implements Unbinder {
  private BookCityModelActivity target;

  @UiThread
  public BookCityModelActivity_ViewBinding(BookCityModelActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCityModelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.mySwipeRefreshLayout = null;
  }
}
