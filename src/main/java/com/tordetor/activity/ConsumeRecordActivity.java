/*
 * Paged list of consumption records: the base class drives paging and refresh, and this class
 * supplies the page request, row holder, toolbar title and empty-list message.
 */
package com.tordetor.activity;

import com.tordetor.R;
import com.tordetor.adapter2.ConsumeRecordHolder;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseMoreRefreshActivity;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.ConsumeRecord;
import com.tordetor.model.ApiManager;

import io.reactivex.Observable;

public class ConsumeRecordActivity extends BaseMoreRefreshActivity<ConsumeRecord, ConsumeRecord.ConsumeRecordItem> {
    @Override
    protected Observable<BaseBean<ConsumeRecord>> fetchPage(String tokenId, int page) {
        return ApiManager.getInstance().getConsumeRecords(tokenId, page);
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.consumption);
        super.initView();
    }

    @Override
    protected ItemHolder<ConsumeRecord.ConsumeRecordItem> createHolder() {
        return new ConsumeRecordHolder();
    }

    @Override
    public int getEmptyMessageRes() {
        return R.string.empty_consume;
    }
}
