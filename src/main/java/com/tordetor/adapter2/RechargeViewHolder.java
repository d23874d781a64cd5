/*
 * Shows the recharge button on the user page. On a tap it records the tap with Umeng and with
 * App.logEvent, then opens the recharge settings screen. The bean passed to bindData is not read.
 */
package com.tordetor.adapter2;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.ReChargeSetActivity;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.UserFragItem;

public class RechargeViewHolder extends BaseViewHolder<UserFragItem> {

    Button rechargeButton;


    @Override
    public void initViews() {
        rechargeButton = findView(R.id.recharge);
    }

    @Override
    public void bindData(UserFragItem bean, int position) {
        // The click listener is replaced on every bind, so a reused holder keeps exactly one
        // listener on the button.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both calls record the same tap, one through Umeng under its event id and one
                // through the app's own log.
                MobclickAgent.onEvent(getContext(), "MINE_RECHARGE_BUTTON" , "我的页面充值按钮点击数");
                App.logEvent("我的页面充值按钮点击数");
                Intent intent = new Intent(getContext(), ReChargeSetActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_item;
    }
}
