package com.tordetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.BookRecordActivity;
import com.tordetor.activity.ConsumeRecordActivity;
import com.tordetor.activity.GiveRecordActivity;
import com.tordetor.activity.GradeActivity;
import com.tordetor.activity.InfoActivity;
import com.tordetor.activity.ReChargeRecordActivity;
import com.tordetor.activity.SysMessageActivity;
import com.tordetor.activity.SystemSettingActivity;
import com.tordetor.adapter2.RechargeViewHolder;
import com.tordetor.adapter2.UserFragHolder;
import com.tordetor.base.BaseFragment2;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.SysMessage;
import com.tordetor.bean.UnreadNum;
import com.tordetor.bean.User;
import com.tordetor.bean.UserFragItem;
import com.tordetor.presenter.MessagePresenterImpl;
import com.tordetor.presenter.contract.MessageContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.ResourceUtils;
import com.tordetor.utils.TextFormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows the signed-in user's profile as a header plus a list of entries that open record, message
 * and settings screens. refreshUserInfo copies the current user and balances from App into the
 * header views. It runs at setup, on resume, when the fragment is shown again and when the
 * presenter reports member data. Each resume also asks the presenter for the unread message count,
 * and showUnreadNum writes that count onto a list entry and posts it on RxBus. A system message
 * arriving on RxBus triggers another unread count request.
 */
public class UserFragment extends BaseFragment2 implements MessageContract.MessageView {
    @BindView(R.id.showName)
    TextView showName;
    @BindView(R.id.show_beans)
    TextView showBeans;
    @BindView(R.id.show_coupon)
    TextView showCoupon;
    @BindView(R.id.icon)
    ImageView showImg;
    @BindView(R.id.show_lv)
    TextView showLv;
    @BindView(R.id.show_click)
    RecyclerView recyclerView;
    @BindView(R.id.show_sup)
    TextView showSup;
    private BaseRecyclerAdapter<UserFragItem> adapter;
    /**
     * Indexed by list position minus one, because position 0 is the header. Position 1 opens
     * ReChargeRecordActivity and position 6 opens SystemSettingActivity, so this order must match
     * the entries made by UserFragItem.create().
     */
    private static final Class<?>[] activityClasses = {
            ReChargeRecordActivity.class,
            GiveRecordActivity.class,
            ConsumeRecordActivity.class,
            BookRecordActivity.class,
            SysMessageActivity.class,
            SystemSettingActivity.class};

    /**
     * The message itself is not used. Any system message event simply reloads the unread count.
     */
    private void onSysMessage(SysMessage.SysMessageItem item){
        ((MessageContract.MessagePresenter)presenter).loadUnread(App.getTokenId());
    }

    private void setupRecycler(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Position 0 gets view type 1 and so a RechargeViewHolder. Every other position keeps the
        // base view type and gets a UserFragHolder.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<UserFragItem>(UserFragItem.create()) {

            @Override public int getItemViewType(int position) {
                if(position == 0)
                    return 1;
                else return super.getItemViewType(position);
            }

            @Override protected void onItemClick(View view, int position) {
                // Tapping the header row at position 0 opens nothing here.
                if(position>0) {
                    if (position == 1) {
                        // Each tracked entry sends the same label to MobclickAgent and to
                        // App.logEvent. Position 5 sends no event but still opens its screen.
                        MobclickAgent.onEvent(UserFragment.this.getContext(), "MINE_RECHARGE_RECORD", "我的页面充值记录点击数");
                        App.logEvent("我的页面充值记录点击数");
                    } else if(position == 2){
                        MobclickAgent.onEvent(UserFragment.this.getContext(), "MINE_GIFT_RECORD", "我的页面赠送记录点击数");
                        App.logEvent("我的页面赠送记录点击数");
                    } else if(position == 3){
                        MobclickAgent.onEvent(UserFragment.this.getContext(), "MINE_CONSUMPTION_RECORD", "我的页面消费记录点击数");
                        App.logEvent("我的页面消费记录点击数");
                    } else if(position == 4){
                        MobclickAgent.onEvent(UserFragment.this.getContext(), "MINE_RECORDS_OF_CONSUMPTION", "我的页面浏览记录点击数");
                        App.logEvent("我的页面浏览记录点击数");
                    }else if(position ==6){
                        MobclickAgent.onEvent(UserFragment.this.getContext(), "MINE_SYSTEM_SETTINGS", "我的页面系统设置点击数");
                        App.logEvent("我的页面系统设置点击数");
                    }
                    // For example, position 5 opens activityClasses[4], which is
                    // SysMessageActivity.
                    startActivity(new Intent(getActivity(),activityClasses[position-1]));
                }
            }

            @Override protected ItemHolder<UserFragItem> createItemHolder(int type) {
                if(type == 1){
                    return new RechargeViewHolder();
                }else return new UserFragHolder();
            }
        });
    }

    private void refreshUserInfo(){
        User user = App.getCurrentUser();
        // With no current user, the header keeps whatever it showed before.
        if(user != null) {
            showName.setText(user.nickName);
            showBeans.setText(TextFormatUtils.formatDecimal(App.getBeanNum()));
            showCoupon.setText(TextFormatUtils.formatDecimal(App.getCouponNum()));
            showLv.setText(ResourceUtils.formatStringArg(R.string.lv,""+user.memberLv));
            // The membership line is shown only when both the end time is positive and the order
            // type is nonzero. Otherwise it is removed from the layout.
            if(user.memberOrderEndTime>0 && user.memberOrderType !=0){
                showSup.setText(ResourceUtils.formatStringArg(R.string.user_sup, TextFormatUtils.formatDate(user.memberOrderEndTime)));
                showSup.setVisibility(View.VISIBLE);
            }else {
                showSup.setVisibility(View.GONE);
            }
            // An empty head image or the text "null" shows the bundled icon. Any other value is
            // loaded by Glide, with a placeholder shown while it loads.
            if(TextUtils.isEmpty(App.getCurrentUser().headImg) || "null".equals(App.getCurrentUser().headImg)){
                showImg.setImageResource(R.mipmap.user_icon);
            }else {
                Glide.with(this)
                        .load(App.getCurrentUser().headImg)
                        .placeholder(R.mipmap.covering)
                        .into(showImg);
            }
        }
    }

    @Override public void showUnreadNum(UnreadNum unReadNum) {
        // Writes the count onto the second-to-last entry. For a list of seven rows (the header
        // plus the six entries in activityClasses), that is index 5, the row that opens
        // SysMessageActivity.
        adapter.getItem(adapter.getItemCount()-2).unReadNumber = unReadNum.unreadMsgNum;
        adapter.notifyDataSetChanged();
        // The count is posted again so other subscribers receive the same unread number.
        RxBus.getInstance().post(unReadNum);
    }

    @Override protected void onPostInit(Bundle savedInstanceState) {
        // The header is filled first from cached App data, before the list and click listeners are
        // set up.
        refreshUserInfo();
        setupRecycler();
        initListeners();

        // Delivered on the main thread, because onSysMessage goes on to request data that updates
        // views. The subscription is handed to the base class through addDisposable.
        addDisposable(RxBus.getInstance().toObservable(SysMessage.SysMessageItem.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSysMessage)
        );
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_user;
    }

    protected void initListeners() {
        showImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "MINE_HEAD_PORTRAIT", "我的页面头像点击数");
                App.logEvent("我的页面头像点击数");
                startActivity(new Intent(getActivity(), InfoActivity.class));
            }
        });
        showLv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivity(new Intent(getActivity(), GradeActivity.class));
            }
        });
    }

    /**
     * Lets other code redraw the header from the current App data without a network request.
     */
    public void refresh() {
        refreshUserInfo();
    }

    protected MessageContract.MessagePresenter createPresenter() {
        return new MessagePresenterImpl();
    }

    @Override public void showMemberData() {
        refreshUserInfo();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The header is redrawn whenever the fragment is shown again.
        if(!hidden){
            refreshUserInfo();
        }
    }

    @Override public void onResume() {
        super.onResume();
        ((MessageContract.MessagePresenter)presenter).loadUnread(App.getTokenId());
        ((MessageContract.MessagePresenter)presenter).loadMemberData(App.getTokenId());
        refreshUserInfo();
    }
}
