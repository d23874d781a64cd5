/*
 * Shows one grade row with a level, an integral and a description, laid out at full width. The
 * first row is a header packed into one string, and later rows use the grade's own fields.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.Grade;

public class GradeHolder extends BaseViewHolder<Grade> {
    private TextView levelView,integralView,descView;
    /**
     * This object is created once per holder and reused on every bind.
     */
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    @Override
    public void initViews() {
        levelView=findView(R.id.lv);
        integralView= findView(R.id.integral);
        descView= findView(R.id.des);
    }

    @Override
    public void bindData(Grade data, int position) {
        getItemView().setLayoutParams(layoutParams);
        if (position==0){
            //首项的lvDesc以"_"分隔出等级、积分和描述
            String s = data.lvDesc;
            // For "A_B_C" this gives level A, integral B and description C. A string with fewer
            // than three pieces throws ArrayIndexOutOfBoundsException.
            String[] split = s.split("_");
            levelView.setText(split[0]);
            integralView.setText(split[1]);
            descView.setText(split[2]);
        }else {
            levelView.setText(""+data.lvId);
            integralView.setText(""+data.lvValue);
            descView.setText(data.lvDesc);
        }

    }
    @Override
    protected int getLayoutId() {
        return R.layout.item_grade;
    }
}
