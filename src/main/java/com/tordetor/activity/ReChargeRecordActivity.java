/*
 * Supplies the recharge-record parts to the shared paged-list base: the per-page request, the row
 * holder, the title and the empty-list message.
 */
package com.tordetor.activity;

import com.tordetor.R;
import com.tordetor.adapter2.RechargeRecordHolder;
import com.tordetor.base.BaseMoreRefreshActivity;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.RechargeRecord;
import com.tordetor.model.ApiManager;
import com.tordetor.utils.ResourceUtils;

import io.reactivex.Observable;

/**
 * Paged list of the user's recharge records, like the gift and consumption record screens.
 */
public class ReChargeRecordActivity extends BaseMoreRefreshActivity<RechargeRecord, RechargeRecord.RechargeRecordItem> {

    @Override
    protected Observable<BaseBean<RechargeRecord>> fetchPage(String tokenId, int page) {
        // tokenId and page are passed to ApiManager unchanged.
        return ApiManager.getInstance().getRechargeRecords(tokenId, page);
    }

    @Override
    protected void initView() {
        // The title is the user page row that opens this screen (row 1 of user_frag_titles).
        setToolbarTitle(ResourceUtils.getStringArray(R.array.user_frag_titles)[1]);
        // The title is set before the base class's initView runs.
        super.initView();
    }

    @Override
    protected ItemHolder<RechargeRecord.RechargeRecordItem> createHolder() {
        // A new holder is returned on every call.
        return new RechargeRecordHolder();
    }

    @Override
    public int getEmptyMessageRes() {
        return R.string.empty_recharge;
    }
}
