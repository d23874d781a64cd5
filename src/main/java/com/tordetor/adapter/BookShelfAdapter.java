/*
 * Displays the bookshelf, where the last position acts as a button to the book-city tab and empty
 * items show a placeholder. getItemViewType maps empty items to 2, the last position to 1 and
 * every other item to 0, and createItemHolder picks the holder from that type. A click on a book
 * opens ReadActivity with its id and records an event through both MobclickAgent and App.logEvent.
 * A long press on a book opens the shelf manager.
 */
package com.tordetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.MainActivity;
import com.tordetor.activity.ManagerBookShelfActivity;
import com.tordetor.activity.ReadActivity;
import com.tordetor.adapter2.BookShelfEmptyHolder;
import com.tordetor.adapter2.BookShelfItemHolder;
import com.tordetor.adapter2.BookShelfLastHolder;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.bean.BookShelfItem;

public class BookShelfAdapter extends BaseRecyclerAdapter<BookShelfItem> {
    /**
     * This context must be the MainActivity, because a click on the last item casts it to call
     * selectCityTab.
     */
    public Context context;

    public BookShelfAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        BookShelfItem item = getItem(position);
        // The empty flag is checked first, so an empty item in the last position still gets the
        // placeholder type rather than the button type.
        if (item.empty) {
            return 2;
        } else if (position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    protected ItemHolder<BookShelfItem> createItemHolder(int viewType) {
        ItemHolder<BookShelfItem> holder = null;
        if (viewType == 1) {
            holder = new BookShelfLastHolder();
        } else if (viewType == 0) {
            holder = new BookShelfItemHolder();
        } else {
            holder = new BookShelfEmptyHolder();
        }
        return holder;
    }

    @Override
    protected void onItemClick(View view, int position) {
        BookShelfItem item = getItem(position);
        // Clicks on empty placeholder items are ignored.
        if (!item.empty) {
            if (position == getItemCount() - 1) {
                //统计按钮
                MobclickAgent.onEvent(context, "BOOKSHELF_JUMP_BUTTON", "书架跳转书城按钮点击数");
                App.logEvent("书架跳转书城按钮点击数");
                ((MainActivity) context).selectCityTab();
            } else {
                //统计书籍
                MobclickAgent.onEvent(context, "BOOKSHELF_BOOK_ITEM", "书架书籍点击数");
                App.logEvent("书架书籍点击数");
                Intent intent = new Intent(context, ReadActivity.class);
                intent.putExtra("extra_bookid", getItem(position).bookId);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onItemLongClick(View view, int position) {
        BookShelfItem item = getItem(position);
        // A long press on the trailing button or on a placeholder does nothing.
        if (!item.empty && position != getItemCount() - 1) {
            Intent intent = new Intent(context, ManagerBookShelfActivity.class);
            context.startActivity(intent);
        }
    }
}
