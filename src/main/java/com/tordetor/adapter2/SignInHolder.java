/*
 * Shows one day of a sign-in calendar with the day, its coupon reward and a status. The status
 * picks the status text, the text colors and the item background, while the coupon and day texts
 * are set the same way for every status.
 */
package com.tordetor.adapter2;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.SigninBean;
import com.tordetor.utils.ResourceUtils;

public class SignInHolder extends BaseViewHolder<SigninBean> {
    TextView statusView, couponView, dayView;
    ImageView statusImage;

    @Override
    public void initViews() {
        statusView = findView(R.id.status);
        couponView = findView(R.id.status_conpun);
        statusImage = findView(R.id.status_img);
        dayView = findView(R.id.sign_day);

    }

    @Override
    public void bindData(SigninBean data, int position) {
        // A status other than 1, 2 or 3 changes no colors, status text or background, so those
        // keep what the view had before.
        int status = data.status;
        if (status == 1) {//可签到
            statusView.setText(ResourceUtils.getString(R.string.check_in));
            dayView.setTextColor(Color.parseColor("#202020"));
            couponView.setTextColor(Color.parseColor("#FCBF52"));
            statusView.setTextColor(Color.parseColor("#A0A0A0"));
            getItemView().setBackground(ResourceUtils.getDrawable(R.drawable.sign_in_back));
        } else if (status == 2) {//已签到

            // Signed days show all three texts in white over the signed background.
            statusView.setTextColor(Color.parseColor("#ffffff"));
            couponView.setTextColor(Color.parseColor("#ffffff"));
            dayView.setTextColor(Color.parseColor("#ffffff"));
            statusView.setText(ResourceUtils.getString(R.string.signed));
            getItemView().setBackground(ResourceUtils.getDrawable(R.drawable.signed_back));
        } else if (status == 3) {//补签
            // The make-up state shares the day and coupon colors of the check-in state, and
            // differs only in the status color and the background.
            dayView.setTextColor(Color.parseColor("#202020"));
            couponView.setTextColor(Color.parseColor("#FCBF52"));
            statusView.setTextColor(Color.parseColor("#FFFF7B3D"));
            statusView.setText(ResourceUtils.getString(R.string.supplement));
            getItemView().setBackground(ResourceUtils.getDrawable(R.drawable.re_signed_back));
        }
        couponView.setText(data.coupon + "");
        dayView.setText(data.day);
        // The coupon text comes from the sign_coupon format, filled with data.coupon through
        // ResourceUtils.
        couponView.setText(ResourceUtils.formatIntArg(R.string.sign_coupon, data.coupon));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_sign_in;
    }
}
