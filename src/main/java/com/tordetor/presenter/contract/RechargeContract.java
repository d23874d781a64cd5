/*
 * Pairs loading recharge options with submitting a payment. The view receives two lists of
 * RechargeSetItem, the regular sets and the gift sets, and can show or hide pay progress.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.RechargeSet;

import java.util.List;

public interface RechargeContract extends Contract {
    
    interface RechargeView extends Contract.View2 {
        void showRechargeSets(List<RechargeSet.RechargeSetItem> sets, List<RechargeSet.RechargeSetItem> giftSets);

        void showPayProgress();

        void hidePayProgress();
    }

    interface RechargePresenter extends Presenter<RechargeView> {

        void loadRechargeSets(String memberId);

        void submitRecharge(String memberId, String packType, String bookId, String payType,
                            int chapterId, String privilegePrice, String lotteryVisible);

    }
}
