/*
 * Binds one task row: the description as its title, then either an experience label or an action
 * button. The button's text, look and click depend on taskStatus, and a click either opens another
 * screen or posts the task on RxBus. taskLink decides both whether the button appears and where
 * the status-0 click leads.
 */
package com.tordetor.adapter2;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.MainActivity;
import com.tordetor.R;
import com.tordetor.activity.ReChargeSetActivity;
import com.tordetor.activity.SignInActivity;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.TaskInfo;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.ResourceUtils;

public class TaskItemHolder extends BaseViewHolder<TaskInfo> {

    private TextView titleView;
    private TextView doView;
    private TextView expView;
    /**
     * A static params object, shared by every holder of this class. It is not applied anywhere in
     * this holder.
     */
    private static final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void initViews() {
        titleView = findView(R.id.task_title);
        doView = findView(R.id.task_do);
        expView = findView(R.id.task_exp);
    }

    @Override
    public void bindData(final TaskInfo info, int pos) {
        // With an empty or null description the method returns at once, so the row keeps whatever
        // a previous bind put in its views.
        if (TextUtils.isEmpty(info.taskDesc)) {
            return;
        }
        String title = info.taskDesc;
        titleView.setText(title);
        // status and taskLink are copied into final locals so that the click listeners created
        // below can capture them.
        final int status = info.taskStatus;
        final int taskLink = info.taskLink;
        // taskLink 3 shows only the experience view and hides the button, so no status branch or
        // listener applies to it.
        if (taskLink == 3) {
            expView.setVisibility(View.VISIBLE);
            doView.setVisibility(View.GONE);
        } else {
            expView.setVisibility(View.GONE);
            doView.setVisibility(View.VISIBLE);
            // Status 0 means not done. The button shows to_complete and its click opens a screen
            // chosen by taskLink: 1 opens MainActivity with the book_city extra set to true, 2
            // opens sign-in and 4 opens recharge. Any other link does nothing on click.
            if (status == 0) {
                doView.setText(R.string.to_complete);
                doView.setTextColor(Color.parseColor("#FFFF8276"));
                doView.setBackground(ResourceUtils.getDrawable(R.drawable.to_complete));
                doView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taskLink == 1) {
                            //书城
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            intent.putExtra("book_city", true);
                            getContext().startActivity(intent);
                        } else if (taskLink == 2) {
                            //签到
                            Intent sign = new Intent(getContext(), SignInActivity.class);
                            getContext().startActivity(sign);
                        } else if (taskLink == 4) {
                            //充值
                            Intent recharge = new Intent(getContext(), ReChargeSetActivity.class);
                            getContext().startActivity(recharge);
                        }
                    }
                });
            } else if (status == 1) {
                // Status 1 shows has_complete. A click posts the whole TaskInfo object on the
                // RxBus singleton for whatever subscriber claims the reward.
                doView.setText(R.string.has_complete);
                doView.setTextColor(Color.WHITE);
                doView.setBackground(ResourceUtils.getDrawable(R.drawable.complete_back));
                doView.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        //点击领取
                        RxBus.getInstance().post(info);
                    }
                });
            } else if (status == 2) {
                // Status 2 shows get and clears the click listener, so a listener set while the
                // holder showed another task cannot fire. A status outside 0 to 2 changes neither
                // the button nor its listener.
                doView.setText(R.string.get);
                doView.setTextColor(Color.WHITE);
                doView.setBackground(ResourceUtils.getDrawable(R.drawable.get_back));
                doView.setOnClickListener(null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_info_item;
    }
}
