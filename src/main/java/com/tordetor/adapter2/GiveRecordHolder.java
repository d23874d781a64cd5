/*
 * Binds one gifted-coupon record. It picks a title from giveType, a badge and text colour from
 * useStatus, and formats the coupon count and the validity dates into strings. Values outside the
 * checked ranges leave those views as a recycled row last set them.
 */
package com.tordetor.adapter2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.GiveRecord;
import com.tordetor.utils.TextFormatUtils;

public class GiveRecordHolder extends BaseViewHolder<GiveRecord.GiveRecordItem> {

    private TextView priceView;

    private TextView beansView;

    private TextView timeView;

    private ImageView statusView;

    /**
     * One params object per holder, reapplied on every bind.
     */
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void initViews() {
        priceView = findView(R.id.price);
        beansView = findView(R.id.show_beans);
        timeView = findView(R.id.time);
        statusView = findView(R.id.show_status);
    }

    @Override

    public void bindData(GiveRecord.GiveRecordItem data, int pos) {

        // giveType 0 to 3 each select their own title string: 0 give_title, 1 give_task, 2
        // give_biggift, 3 give_sign. Any other value leaves the title unchanged.
        if (data.giveType == 0) {
            priceView.setText(R.string.give_title);
        } else if (data.giveType == 1) {
            priceView.setText(R.string.give_task);
        } else if (data.giveType == 2) {
            priceView.setText(R.string.give_biggift);
        } else if (data.giveType == 3) {
            priceView.setText(R.string.give_sign);
        }

        // useStatus 0 hides the badge and uses the dark text colour. Status 1 shows the has_user
        // image and status 2 the has_dayed image, both with grey text. Other values change neither
        // the badge nor the colour.
        if (data.useStatus == 0) {
            statusView.setVisibility(View.GONE);
            beansView.setTextColor(Color.parseColor("#ff212832"));
        } else if (data.useStatus == 1) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(R.mipmap.has_user);
            beansView.setTextColor(Color.parseColor("#C0C0C0"));
        } else if (data.useStatus == 2) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(R.mipmap.has_dayed);
            beansView.setTextColor(Color.parseColor("#C0C0C0"));
        }
        // The count is turned into a string first, so the give_conpune format receives text. A
        // couponNum of 5 becomes "5".
        beansView.setText(String.format(getContext().getResources().getString(R.string.give_conpune), "" + data.couponNum));
        // startTime and endTime are each formatted by TextFormatUtils.formatDate and placed into
        // the give_end string as its two arguments.
        timeView.setText(String.format(getContext().getResources().getString(R.string.give_end), TextFormatUtils.formatDate(data.startTime), TextFormatUtils.formatDate(data.endTime)));
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        // The layout is shared with the recharge record rows.
        return R.layout.recharge_record_item;
    }
}
