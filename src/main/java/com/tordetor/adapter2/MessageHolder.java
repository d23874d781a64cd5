/*
 * Shows one system message with its content and creation time, and colors the content by read
 * status. Each bind also resets the row to full width and wrapped height.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.SysMessage;
import com.tordetor.utils.ResourceUtils;
import com.tordetor.utils.TextFormatUtils;

public class MessageHolder extends BaseViewHolder<SysMessage.SysMessageItem>{
    private TextView contentView,timeView;
    @Override
    public void initViews() {
        contentView=findView(R.id.content);
        timeView=findView(R.id.time);
    }

    @Override
    public void bindData(SysMessage.SysMessageItem data, int position) {
        contentView.setText(data.msgContent);
        // The creation time goes to TextFormatUtils together with a date pattern that has a
        // literal 'T' between the date and the time.
        timeView.setText(TextFormatUtils.formatDateTime(data.msgCreatetime,"yyyy-MM-dd'T'HH:mm:ss"));
        // Status 0 gets one color and any other value gets the other. Both branches set the color,
        // so it never depends on what an earlier bind left behind.
        if (data.msgReadstatus==0){
            contentView.setTextColor(ResourceUtils.getColor(R.color.colorff212832));
        }else {
            contentView.setTextColor(ResourceUtils.getColor(R.color.colorff9ea7b4));
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_item;
    }
}
