/*
 * Lists purchasable recharge options in a RecyclerView and sends the chosen one to
 * RechargePresenter. getCustomView creates the list, and initView wires up the adapter and the
 * click handler. initData asks the presenter for the sets, whose reply arrives through
 * showRechargeSets. showPayProgress and hidePayProgress are this screen's RechargeContract view
 * callbacks.
 */
package com.tordetor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter.RechargeSetAdapter;
import com.tordetor.base.BaseActivity2;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.bean.RechargeSet;
import com.tordetor.bean.event.BuySuccessEvent;
import com.tordetor.presenter.RechargePresenter;
import com.tordetor.presenter.contract.RechargeContract;
import com.tordetor.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge screen: the recharge sets, then the VIP sets, in one list. Picking a set submits it.
 */
public class ReChargeSetActivity extends BaseActivity2<RechargeContract.RechargePresenter>
        implements RechargeContract.RechargeView {
    /**
     * Set only in getCustomView.
     */
    RecyclerView recyclerView;
    private RechargeSetAdapter adapter;

    @Override
    protected View getCustomView() {
        // The field is assigned while it is returned, so initView must run after this for
        // recyclerView to be non-null.
        return recyclerView = new RecyclerView(this);
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.recharge);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field so the click handler and showRechargeSets can reach it.
        recyclerView.setAdapter(adapter = new RechargeSetAdapter());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                RechargeSet.RechargeSetItem item = adapter.getItem(position);
                // Currency and price become strings by concatenation with ""; the remaining string
                // arguments are empty.
                presenter.submitRecharge(App.getTokenId(), "" + item.rechargeCurrency, "" + item.rechargePrice,
                        "", item.rechargeSetId, "", "");
            }
        });
    }

    @Override
    protected RechargeContract.RechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    protected void initData() {
        // The base class's initData runs first, then the load request goes out with the current
        // token.
        super.initData();
        presenter.loadRechargeSets(App.getTokenId());
    }

    @Override
    public void showRechargeSets(List<RechargeSet.RechargeSetItem> sets, List<RechargeSet.RechargeSetItem> giftSets) {
        // The recharge sets come first, so the tags of rows 0 and 1 go to them.
        List<RechargeSet.RechargeSetItem> items = new ArrayList<>(sets);
        // Appending to a copy leaves both lists from the caller unmodified, and the adapter gets
        // the combined list.
        items.addAll(giftSets);
        adapter.replaceItems(items);
    }

    /**
     * Called once a recharge is paid and the new balances are stored.
     */
    @Override
    public void showPayProgress() {
        RxBus.getInstance().post(new BuySuccessEvent());
    }

    @Override
    public void hidePayProgress() {
        // Only hides the loading indicator; nothing is posted on the bus here.
        hideLoading();
    }
}
