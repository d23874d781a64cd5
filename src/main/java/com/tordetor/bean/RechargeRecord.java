/*
 * Paged history of recharge bills; each item records amount, type, bean count and time.
 */
package com.tordetor.bean;

import java.util.List;

/**
 * 充值账单记录
 */
public class RechargeRecord extends BaseData<RechargeRecord.RechargeRecordItem> {
    public List<RechargeRecordItem> rechargeList;

    @Override
    public List getList() {
        // Returns rechargeList directly, or null when it is absent.
        return rechargeList;
    }

    public static class RechargeRecordItem {
        public float amount;
        public int rechargeType;
        public int beanNum;
        public long rechargeTime;

        /**
         * rechargeType is not set here and stays zero.
         */
        public RechargeRecordItem(float amount, int beanNum, long rechargeTime) {
            this.amount = amount;
            this.beanNum = beanNum;
            this.rechargeTime = rechargeTime;
        }

    }
}
