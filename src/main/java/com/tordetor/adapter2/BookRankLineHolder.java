/*
 * Draws a thin separator row in the rank list. It holds no views and ignores the item, and
 * bindData only sizes the row to full width, dp_4 high, with a bottom margin.
 */
package com.tordetor.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookRank;
import com.tordetor.utils.ResourceUtils;

public class BookRankLineHolder extends BaseViewHolder<BookRank.BookRankItem> {

    /**
     * Each holder has its own params object of full width and dp_4 height, built once when the
     * holder is created.
     */
    RecyclerView.LayoutParams lineParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPx(R.dimen.dp_4));

    @Override
    public void initViews() {

    }

    @Override
    public void bindData(BookRank.BookRankItem bookRankItem, int pos) {
        // The dp_14 bottom margin is written again on every bind before the params are attached.
        lineParams.bottomMargin = ResourceUtils.getDimensionPx(R.dimen.dp_14);
        getItemView().setLayoutParams(lineParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_city_line_item;
    }
}
