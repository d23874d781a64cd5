/*
 * Handles a BaseBean response as an RxJava Consumer: accept passes it to handleResponse, which
 * branches on status, updates the optional Contract.View2 callback, and on status 1 hands the data
 * to onSuccess for subclasses to override. Statuses -1, -3 and -10 hide loading and toast errMsg,
 * -2 hides loading and shows content without a toast, and any other status does nothing.
 */
package com.tordetor.utils;

import com.tordetor.base.Contract;
import com.tordetor.bean.BaseBean;

import io.reactivex.functions.Consumer;

/**
 * 用于统一处理BaseBean
 */

public class BaseBeanConsumer<T> implements Consumer<BaseBean> {
    private static final String TAG = "BaseBeanConsumer";
    /**
     * Null when built with the no-argument constructor, so every use of it is guarded.
     */
    private Contract.View2 callback;

    public BaseBeanConsumer() {
    }

    public BaseBeanConsumer(Contract.View2 callback) {
        this.callback = callback;
    }

    public void handleResponse(final BaseBean baseBean) {
        Logger.info(TAG, "status:" + baseBean.status);
        Logger.info(TAG, "message:" + baseBean.errMsg);
        if (baseBean.status == 1) {
            if(callback != null){
                callback.showPageContent();
                callback.hideLoading();
            }
            // The cast is unchecked because T is erased, so a mismatched data type is not caught
            // here.
            onSuccess((T) baseBean.getData());
            return;
        } else if (baseBean.status == -1) {
            if(callback != null){
                callback.hideLoading();
            }
        } else if (baseBean.status == -3) {
            if(callback != null){
                callback.hideLoading();
            }
        } else if (baseBean.status == -2) {
            if(callback != null){
                callback.hideLoading();
                callback.showContent();
            }
            return;
        } else if (baseBean.status == -10) {
            if(callback != null){
                callback.hideLoading();
            }
        } else {
            return;
        }
        ToastUtil.showToast(baseBean.errMsg);
    }

    protected void onSuccess(T data){

    }

    @Override
    public void accept(BaseBean baseBean) {
        handleResponse(baseBean);
    }
}
