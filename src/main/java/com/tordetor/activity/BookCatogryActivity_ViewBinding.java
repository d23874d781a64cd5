/*
 * Finds the total chapter count and book state TextViews in the inflated layout and assigns them
 * to BookCatogryActivity's bound fields. It throws if either id is missing or is not a TextView.
 * unbind nulls both fields and the target reference, so a second call throws IllegalStateException
 * instead of clearing twice.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class BookCatogryActivity_ViewBinding implements Unbinder {
  private BookCatogryActivity target;

  @UiThread
  public BookCatogryActivity_ViewBinding(BookCatogryActivity target, View source) {
    this.target = target;

    target.totalCount = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'totalCount'", TextView.class);
    target.bookState = Utils.findRequiredViewAsType(source, R.id.bookState, "field 'bookState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCatogryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalCount = null;
    target.bookState = null;
  }
}
