/*
 * Asks a first-time user to pick a sex on a full-screen page and logs them in as a guest with that
 * choice. A tap records the choice in selectedSex and calls loginAsGuest on the presenter.
 * showUser then registers a push alias and tag, stores the user in App and opens MainActivity with
 * the chosen value under the extra "sex". The other OrderView callbacks do nothing here.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.tordetor.App;
import com.tordetor.MainActivity;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.presenter.UserPresenter;
import com.tordetor.presenter.contract.OrderContract;

import java.util.LinkedHashSet;
import java.util.Set;

public class SelectSexActivity extends BaseActivity2 implements OrderContract.OrderView {

    @BindView(R.id.select_man)
    LinearLayout man;
    @BindView(R.id.select_woman)
    LinearLayout woman;

    /**
     * Raised once per showUser call; the alias and tag calls both pass that same value.
     */
    private int sequenceId;
    private int selectedSex = -1; // 男 0 女 1

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_sex;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSex = 0;
                ((OrderContract.OrderPresenter) presenter).loginAsGuest(0);
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSex = 1;
                ((OrderContract.OrderPresenter) presenter).loginAsGuest(1);
            }
        });
    }

    protected OrderContract.OrderPresenter createPresenter() {
        return new UserPresenter();
    }

    /**
     * 获取用户信息
     */
    @Override
    public void showUser(User user) {
        // 设置别名
        sequenceId ++;
        JPushInterface.setAlias(this, sequenceId, user.memberUuid);
        //添加标签
        Set<String> tag = new LinkedHashSet<>();
        // The tag comes from the returned user, not from selectedSex: sex 1 gives "female", any
        // other value gives "male".
        tag.add(user.sex == 1? "female" : "male");
        JPushInterface.setTags(this, sequenceId, tag);
        App.setUser(user);
        Intent intent = new Intent(this, MainActivity.class);
        // selectedSex stays -1 until a tap, so that is what this extra holds if no choice was
        // made.
        intent.putExtra("sex", selectedSex);
        startActivity(intent);
        finish();
    }

    @Override
    public void showProfileSaved() {

    }

    @Override
    public void showPasswordReset(BookStatus status) {

    }

    @Override
    public void showMailCodeResult(BookStatus status) {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
