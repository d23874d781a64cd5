/*
 * Binds one day of the sign-in grid. The status picks the status text, the three text colours and
 * the row background, and the day and coupon text are set whatever the status.
 */
package com.tordetor.adapter2;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.SigninBean;
import com.tordetor.utils.ResourceUtils;

public class SigninHolder extends BaseViewHolder<SigninBean> {

    TextView statusView;
    TextView couponView;
    ImageView statusImage;
    TextView dayView;

    @Override
    public void initViews() {
        statusView = findView(R.id.status);
        couponView = findView(R.id.status_conpun);
        statusImage = findView(R.id.status_img);
        dayView = findView(R.id.sign_day);
    }

    @Override
    public void bindData(SigninBean data, int pos) {
        // status 1 is the check_in state, 2 the signed state with white text and 3 the supplement
        // state. Any other value keeps the texts, colours and background the holder showed before.
        int status = data.status;
        if (status == 1) {
            statusView.setText(ResourceUtils.getString(R.string.check_in));
            dayView.setTextColor(Color.parseColor("#202020"));
            couponView.setTextColor(Color.parseColor("#FCBF52"));
            statusView.setTextColor(Color.parseColor("#A0A0A0"));
            // The background is set on the whole item view, not on one child.
            getItemView().setBackground(ResourceUtils.getDrawable(R.drawable.sign_in_back));
        } else if (status == 2) {
            statusView.setTextColor(Color.parseColor("#ffffff"));
            couponView.setTextColor(Color.parseColor("#ffffff"));
            dayView.setTextColor(Color.parseColor("#ffffff"));
            statusView.setText(ResourceUtils.getString(R.string.signed));
            getItemView().setBackground(ResourceUtils.getDrawable(R.drawable.signed_back));
        } else if (status == 3) {
            dayView.setTextColor(Color.parseColor("#202020"));
            couponView.setTextColor(Color.parseColor("#FCBF52"));
            statusView.setTextColor(Color.parseColor("#FFFF8276"));
            statusView.setText(ResourceUtils.getString(R.string.supplement));
            getItemView().setBackground(ResourceUtils.getDrawable(R.drawable.re_signed_back));
        }
        couponView.setText(data.coupon + "");
        // day is passed to setText as text, and the coupon count fills the sign_coupon format
        // through ResourceUtils.formatIntArg.
        dayView.setText(data.day);
        // This formatted string is what the coupon view ends up showing.
        couponView.setText(ResourceUtils.formatIntArg(R.string.sign_coupon, data.coupon));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_lastsign_in;
    }
}
