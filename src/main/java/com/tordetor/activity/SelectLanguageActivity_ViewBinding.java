/*
 * Fills SelectLanguageActivity's two image fields from the given view by id and type, throwing
 * when a required view is missing or has another type. unbind() nulls those fields again.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class SelectLanguageActivity_ViewBinding implements Unbinder {
  private SelectLanguageActivity target;

  @UiThread
  public SelectLanguageActivity_ViewBinding(SelectLanguageActivity target, View source) {
    this.target = target;

    target.simplified = Utils.findRequiredViewAsType(source, R.id.simplified, "field 'simplified'", ImageView.class);
    target.tradition = Utils.findRequiredViewAsType(source, R.id.tradition, "field 'tradition'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLanguageActivity target = this.target;
    // A second unbind fails fast; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simplified = null;
    target.tradition = null;
  }
}
