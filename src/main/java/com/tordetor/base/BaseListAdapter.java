/*
 * Starts a screen for a tapped item: the reader when openReader is set, otherwise the book detail
 * page, passing the item's book id as an extra.
 */
package com.tordetor.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tordetor.activity.BookDetailActivity;
import com.tordetor.activity.ReadActivity;

import java.util.List;

public abstract class BaseListAdapter<T extends BookIdProvider> extends BaseRecyclerAdapter<T> {
    Context context;
    private boolean openReader;

    /**
     * openReader stays false with this constructor and with the List one, so taps open the detail
     * page.
     */
    public BaseListAdapter(Context context){
        this.context = context;
    }

    public BaseListAdapter(Context context, List<T> items) {
        super(items);
        this.context = context;
    }

    public BaseListAdapter(Context context, boolean openReader) {
        this.context = context;
        this.openReader = openReader;
    }


    @Override
    protected void onItemClick(View v, int position) {
        Intent it;

        if (openReader) {
            it = new Intent(context, ReadActivity.class);
            it.putExtra("extra_bookid", getItem(position).getBookId());
        } else {
            // TextUtils.isEmpty also catches null, so such an item starts no screen at all.
            if (TextUtils.isEmpty(getItem(position).getBookId())) {
                return;
            }
            it = new Intent(context, BookDetailActivity.class);
            it.putExtra("extra_bookId", getItem(position).getBookId());
        }
        context.startActivity(it);
    }

}
