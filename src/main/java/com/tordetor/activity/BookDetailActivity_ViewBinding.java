/*
 * Connects BookDetailActivity's bound fields to the views in its layout, and clears them again.
 * The constructor looks up each view by id in the given source view and assigns it to the matching
 * field. unbind nulls the same fields and can run only once.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has the wrong type, and names
   * the field in the message. catogryRl uses findRequiredView with no type check because its field
   * is a plain View.
   */
  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    target.bookCoverimg = Utils.findRequiredViewAsType(source, R.id.bookCoverimg, "field 'bookCoverimg'", ImageView.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.bookName, "field 'bookName'", TextView.class);
    target.bookReadnum = Utils.findRequiredViewAsType(source, R.id.bookReadnum_value, "field 'bookReadnum'", TextView.class);
    target.bookPopularity = Utils.findRequiredViewAsType(source, R.id.bookPopularity_value, "field 'bookPopularity'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.show_like, "field 'recyclerView'", RecyclerView.class);
    target.bookState = Utils.findRequiredViewAsType(source, R.id.bookState, "field 'bookState'", TextView.class);
    target.bookWords = Utils.findRequiredViewAsType(source, R.id.bookWords, "field 'bookWords'", TextView.class);
    target.bookCategory = Utils.findRequiredViewAsType(source, R.id.bookCategory, "field 'bookCategory'", TextView.class);
    target.bookAuthor = Utils.findRequiredViewAsType(source, R.id.bookAuthor, "field 'bookAuthor'", TextView.class);
    target.freeRead = Utils.findRequiredViewAsType(source, R.id.free_read, "field 'freeRead'", TextView.class);
    target.addBookShelf = Utils.findRequiredViewAsType(source, R.id.add_bookshelf, "field 'addBookShelf'", TextView.class);
    target.bookBrief = Utils.findRequiredViewAsType(source, R.id.bookBrief, "field 'bookBrief'", TextView.class);
    target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.lastUpdate, "field 'lastUpdate'", TextView.class);
    target.lastChapter = Utils.findRequiredViewAsType(source, R.id.lastChapter, "field 'lastChapter'", TextView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
    target.catogryRl = Utils.findRequiredView(source, R.id.catogry_rl, "field 'catogryRl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // The target is cleared first, so a second unbind finds null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's view references once unbinding is done.
    target.bookCoverimg = null;
    target.bookName = null;
    target.bookReadnum = null;
    target.bookPopularity = null;
    target.recyclerView = null;
    target.bookState = null;
    target.bookWords = null;
    target.bookCategory = null;
    target.bookAuthor = null;
    target.freeRead = null;
    target.addBookShelf = null;
    target.bookBrief = null;
    target.lastUpdate = null;
    target.lastChapter = null;
    target.download = null;
    target.catogryRl = null;
  }
}
