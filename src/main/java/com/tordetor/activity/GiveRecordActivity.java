/*
 * Paged list of gift records: the base class drives paging and refresh, and this class supplies
 * the page request, row holder, toolbar title and empty-list message.
 */
package com.tordetor.activity;

import com.tordetor.R;
import com.tordetor.adapter2.GiveRecordHolder;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseMoreRefreshActivity;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.GiveRecord;
import com.tordetor.model.ApiManager;

import io.reactivex.Observable;

public class GiveRecordActivity extends BaseMoreRefreshActivity<GiveRecord, GiveRecord.GiveRecordItem> {

    @Override
    protected Observable<BaseBean<GiveRecord>> fetchPage(String tokenId, int page) {
        return ApiManager.getInstance().getGiveRecords(tokenId, page);
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.gift);
        super.initView();
    }

    @Override
    protected ItemHolder<GiveRecord.GiveRecordItem> createHolder() {
        return new GiveRecordHolder();
    }

    @Override
    public int getEmptyMessageRes() {
        return R.string.empty_give;
    }
}
