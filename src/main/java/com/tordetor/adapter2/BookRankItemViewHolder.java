/*
 * Binds a ranking entry into the fuller book_rank_item row: cover, name, brief, author, serial
 * state and rank number. Views are found once in initViews and refilled in bindData, which also
 * sets the row to full width with wrapped height on each bind.
 */
package com.tordetor.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookRank;

public class BookRankItemViewHolder extends BaseViewHolder<BookRank.BookRankItem> {
    private ImageView coverView;
    private TextView nameView;
    private TextView briefView;
    private TextView authorView;
    private TextView stateView;
    private TextView rankView;
    /**
     * Because the field is static, every instance of this holder shares one params object, and
     * each bind hands that same object to its item view.
     */
    private static final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
        briefView = findView(R.id.bookBrief);
        authorView = findView(R.id.bookAuthor);
        stateView = findView(R.id.bookState);
        rankView = findView(R.id.bookRank);
    }

    @Override
    public void bindData(BookRank.BookRankItem bean, int position) {
        Glide.with(getContext()).load(bean.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(bean.bookName);
        briefView.setText(bean.bookBrief);
        authorView.setText(bean.bookAuthor);
        // A bookState of 0 shows the serialize string; any other value, such as 1, shows complete.
        stateView.setText(bean.bookState == 0 ? R.string.serialize :R.string.complete);
        // Appending an empty string turns the number into text, so setText shows it as characters
        // and does not treat it as a string resource id; a rank of 5 shows "5".
        rankView.setText(bean.rankingNum+"");
        rankView.setVisibility(View.VISIBLE);
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_rank_item;
    }
}
