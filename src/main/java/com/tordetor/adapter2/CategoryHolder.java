/*
 * Shows a category tile whose icon and title come from the two arrays passed to the constructor,
 * picked by the row position.
 */
package com.tordetor.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;

public class CategoryHolder extends BaseViewHolder<String>{
    int[] iconIds;
    String[] titles;
    ImageView iconView;
    TextView titleView;

    public CategoryHolder(int[] iconIds, String[] titles) {
        this.iconIds = iconIds;
        this.titles = titles;
    }

    @Override
    public void initViews() {
        iconView= findView(R.id.drawable);
        titleView= findView( R.id.title);
    }

    @Override
    public void bindData(String s, int position) {
        iconView.setImageResource(iconIds[position]);
        titleView.setText(titles[position]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_city_catogry;
    }
}
