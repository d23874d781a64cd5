/*
 * Binds one entry of the user menu. It shows the title with an icon on its left, an unread dot and
 * an optional divider line.
 */
package com.tordetor.adapter2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.UserFragItem;
import com.tordetor.utils.ResourceUtils;

public class UserFragHolder extends BaseViewHolder<UserFragItem> {

    TextView titleView;
    View lineView;
    View readShapeView;

    @Override
    public void initViews() {
        titleView = findView(R.id.title);
        lineView = findView(R.id.line);
        readShapeView = findView(R.id.read_shape);
    }

    @Override
    public void bindData(UserFragItem data, int pos) {
        titleView.setText(data.title);
        // setCompoundDrawables draws a drawable only with the bounds already on it. Setting the
        // bounds to the drawable's minimum size lets the icon draw at that size.
        Drawable drawable = ResourceUtils.getDrawable(data.icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
        // Any unReadNumber above zero shows the dot. Zero or a negative number hides it.
        if (data.unReadNumber > 0) {
            readShapeView.setVisibility(View.VISIBLE);
        } else {
            readShapeView.setVisibility(View.GONE);
        }
        // showLine decides the divider on each bind, so a recycled row never keeps the last row's
        // setting.
        if (data.showLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_item;
    }
}
