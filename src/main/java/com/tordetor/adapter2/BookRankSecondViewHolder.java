/*
 * Binds a ranking entry into rank_second_item and styles it for a fixed place chosen at
 * construction. Cover, name and author are filled for each item as in the other rank holders. The
 * rank given to the constructor then picks, in bindData, a frame drawable around the cover and a
 * medal label image.
 */
package com.tordetor.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookRank;

public class BookRankSecondViewHolder extends BaseViewHolder<BookRank.BookRankItem> {
    private ImageView coverView;
    private TextView nameView;
    private TextView authorView;
    private ImageView labelView;
    /**
     * Fixed for the holder's lifetime; only the values 2 and 3 change the look in bindData.
     */
    private int rank;

    public BookRankSecondViewHolder(int rank) {
        this.rank = rank;
    }

    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
        authorView = findView(R.id.bookAuthor);
        labelView = findView(R.id.label);
    }

    @Override
    public void bindData(BookRank.BookRankItem bean, int position) {
        Glide.with(getContext()).load(bean.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(bean.bookName);
        authorView.setText(bean.bookAuthor);
        // Any rank other than 2 or 3 matches no case, so this method sets no frame or padding and
        // the label keeps whatever image it already had.
        switch (rank) {
            case 2:
                coverView.setBackground(getContext().getResources().getDrawable(R.drawable.second_frame));
                // The 3 pixel padding insets the cover image so the frame background stays visible
                // around its edge.
                coverView.setPadding(3, 3, 3, 3);
                labelView.setImageResource(R.mipmap.second);
                break;
            case 3:
                coverView.setBackground(getContext().getResources().getDrawable(R.drawable.rank_frame));
                coverView.setPadding(3, 3, 3, 3);
                labelView.setImageResource(R.mipmap.third);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_second_item;
    }
}
