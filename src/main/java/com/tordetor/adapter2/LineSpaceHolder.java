/*
 * A blank spacer row for any adapter, declared on the raw BaseViewHolder so it accepts any data.
 * bindData ignores the data and only sizes the row.
 */
package com.tordetor.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.utils.ResourceUtils;

public class LineSpaceHolder extends BaseViewHolder {

    /**
     * The params give full width and dp_8 height. They are built once per holder when the holder
     * is created.
     */
    RecyclerView.LayoutParams lineParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPx(R.dimen.dp_8));

    @Override
    public void initViews() {
    }

    @Override
    public void bindData(Object data, int pos) {
        // Reapplied on every bind, so a recycled row always gets the spacer height.
        getItemView().setLayoutParams(lineParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_city_line_item;
    }
}
