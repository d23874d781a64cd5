/*
 * Loads the recharge options and submits a finished recharge for server checking. loadRechargeSets
 * splits the server's list into plain recharge items and membership items before handing both
 * lists to the view. submitRecharge shows loading as soon as the request is subscribed. On
 * checkStatus 1 it writes the new balances, and any membership, onto the current user, persists
 * the user and shows pay progress. checkStatus 2 or a failed request hides the pay progress
 * instead.
 */
package com.tordetor.presenter;

import com.tordetor.App;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.RechargeSet;
import com.tordetor.bean.RechargeStatus;
import com.tordetor.bean.User;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.RechargeContract;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.RxHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RechargePresenter extends BasePresenter<RechargeContract.RechargeView> implements RechargeContract.RechargePresenter {
    @Override
    public void loadRechargeSets(String tokenId) {
        RxHelper.subscribeSilently(ApiManager.getInstance().getRechargeSet(tokenId), view, this,
                new DataCallback<RechargeSet>() {
                    @Override
                    public void onSuccessData(RechargeSet set) {
                        // Items with rechargeOrderType 0 go to the recharge list and every other
                        // type goes to the membership list. For example, types [0, 1, 0, 2] give
                        // two items each; an empty list shows two empty lists.
                        List<RechargeSet.RechargeSetItem> rechargeResult = new ArrayList<>();
                        List<RechargeSet.RechargeSetItem> vipResult = new ArrayList<>();
                        List<RechargeSet.RechargeSetItem> data = set.rechargeSetList;
                        for (int i = 0; i < data.size(); ++i) {
                            if (data.get(i).rechargeOrderType == 0) {
                                rechargeResult.add(data.get(i));
                            } else {
                                vipResult.add(data.get(i));
                            }
                        }
                        view.showRechargeSets(rechargeResult, vipResult);
                    }
                });
    }

    /**
     * 订阅时显示加载
     */
    private void showLoading(Disposable disposable) {
        // Called from doOnSubscribe, which runs on the main thread because of the subscribeOn
        // placed after it, so touching the view here is on the main thread.
        view.showLoading();
    }

    @Override
    public void submitRecharge(final String orderId, final String memberId, final String no,
                               final String trxId, final int type, final String exp, final String miType) {
        addDisposable(ApiManager.getInstance().recharge(orderId, memberId, no, trxId, type, exp, miType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(disposable);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<RechargeStatus>(view) {
                    @Override
                    protected void onSuccess(RechargeStatus status) {
                        // Coupon and bean counts are always overwritten on success. Membership
                        // type and end time change only when memberOrderType is non-zero, so a
                        // plain recharge keeps the existing membership.
                        if (status.checkStatus == 1) {//支付成功
                            User user = App.getCurrentUser();
                            user.couponNum = status.couponNum;
                            user.beanNum = status.beanNum;
                            if (status.memberOrderType != 0) {
                                user.memberOrderType = status.memberOrderType;
                                user.memberOrderEndTime = status.memberOrderEndTime;
                            }
                            UserManager.getInstance().saveUser(user);
                            // checkStatus values other than 1 and 2 leave the view's progress
                            // state unchanged.
                            view.showPayProgress();
                        } else if (status.checkStatus == 2) {
                            view.hidePayProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any request error hides the pay progress so the view is not left
                        // waiting.
                        view.hidePayProgress();
                    }
                }));
    }

}
