/*
 * Shows only the book name of a hot search item and ignores the item's other fields.
 */
package com.tordetor.adapter2;

import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.Search;

public class SearchHotHolder extends BaseViewHolder<Search.SearchItem> {
    private TextView nameView;
    @Override
    public void initViews() {
        nameView=findView(R.id.bookName);
    }

    @Override
    public void bindData(Search.SearchItem data, int position) {
        nameView.setText(data.bookName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_hot_item;
    }
}
