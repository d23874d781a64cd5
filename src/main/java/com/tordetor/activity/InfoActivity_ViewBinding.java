/*
 * Attaches six layout views to an InfoActivity's fields through ButterKnife and detaches them on
 * unbind; the activity is held only between those two calls.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class stops construction with an exception naming the
    // field; userRl and headRl need only exist.
    target.showImg = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'showImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.username, "field 'userName'", TextView.class);
    target.change = Utils.findRequiredViewAsType(source, R.id.change, "field 'change'", TextView.class);
    target.showId = Utils.findRequiredViewAsType(source, R.id.show_id, "field 'showId'", TextView.class);
    target.userRl = Utils.findRequiredView(source, R.id.user_rl, "field 'userRl'");
    target.headRl = Utils.findRequiredView(source, R.id.head_rl, "field 'headRl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of running twice.
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showImg = null;
    target.userName = null;
    target.change = null;
    target.showId = null;
    target.userRl = null;
    target.headRl = null;
  }
}
