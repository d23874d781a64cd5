/*
 * Binds one grade entry, showing its description and a level label built from its id.
 */
package com.tordetor.adapter2;

import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.Grade;

public class GradeHolder2 extends BaseViewHolder<Grade> {

    private TextView desView;
    private TextView lvView;

    @Override
    public void initViews() {
        desView = findView(R.id.des);
        lvView = findView(R.id.lv);
    }

    @Override
    public void bindData(Grade data, int pos) {
        desView.setText(data.lvDesc);
        // The label is "LV" followed directly by the id, so lvId 3 shows as "LV3".
        lvView.setText("LV" + data.lvId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_item;
    }
}
