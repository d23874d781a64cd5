/*
 * Shows one recharge record: the amount paid, what it bought, and when. The amount and the bean
 * count are put into string resource formats, and the time goes through TextFormatUtils.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.RechargeRecord;
import com.tordetor.utils.TextFormatUtils;

/**
 * 充值记录
 */

public class RechargeRecordHolder extends BaseViewHolder<RechargeRecord.RechargeRecordItem> {

    private TextView priceView,beansView,timeView;
    @Override
    public void initViews() {
        priceView=findView(R.id.price);
        beansView=findView(R.id.show_beans);
        timeView=findView(R.id.time);
    }

    @Override
    public void bindData(RechargeRecord.RechargeRecordItem data, int position) {
        // The amount is in hundredths: 1250 becomes 12.5 and then the string "12.5" before it is
        // formatted.
        priceView.setText(String.format(getContext().getResources().getString(R.string.recharge_ammount),""+data.amount/100f));
        // Type 0 shows the bean count, and types 1 and 2 show fixed strings. Any other type leaves
        // the earlier text in beansView.
        if (data.rechargeType==0){
            beansView.setText(String.format(getContext().getResources().getString(R.string.recharge_bean),""+data.beanNum));
        }else if (data.rechargeType==1){
            beansView.setText(R.string.monthly);
        }else if (data.rechargeType==2){
            beansView.setText(R.string.monthly3);
        }
        // Uses the same time pattern as the message rows.
        timeView.setText(TextFormatUtils.formatDateTime(data.rechargeTime,"yyyy-MM-dd'T'HH:mm:ss"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_record_item;
    }
}
