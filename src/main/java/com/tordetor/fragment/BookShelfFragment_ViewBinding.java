/*
 * Connects eight fields of BookShelfFragment to views in its layout by id and nulls all of them in
 * unbind. Each lookup throws if the id is absent. The typed lookups also throw when the view has
 * another class, so the layout and the field types must agree.
 */
package com.tordetor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
  private BookShelfFragment target;

  @UiThread
  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    this.target = target;

    target.showShelf = Utils.findRequiredViewAsType(source, R.id.show_shelf, "field 'showShelf'", RecyclerView.class);
    target.floatButton = Utils.findRequiredViewAsType(source, R.id.float_button, "field 'floatButton'", ImageView.class);
    target.signin = Utils.findRequiredViewAsType(source, R.id.signin, "field 'signin'", TextView.class);
    target.readTime = Utils.findRequiredViewAsType(source, R.id.readTime, "field 'readTime'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.t_toolbar, "field 'toolbar'", Toolbar.class);
    // shelfContent and line are bound as plain View, so any view type fits them; the other fields
    // are checked against the class passed in.
    target.shelfContent = Utils.findRequiredView(source, R.id.shelf_content, "field 'shelfContent'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.AppFragment_AppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing again. Nulling
    // the fields leaves the fragment holding no views once it is unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showShelf = null;
    target.floatButton = null;
    target.signin = null;
    target.readTime = null;
    target.toolbar = null;
    target.shelfContent = null;
    target.appBarLayout = null;
    target.line = null;
  }
}
