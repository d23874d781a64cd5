/*
 * Recharge page options on the raw paged base. Each item gives a description, price, currency,
 * product id and order settings.
 */
package com.tordetor.bean;

import java.util.List;

/**
 * 充值页面设置
 */
public class RechargeSet extends BaseData {
    public List<RechargeSetItem> rechargeSetList;

    public static class RechargeSetItem {
        public String rechargeDesc;
        public int rechargeCurrency;
        public int rechargePrice;
        public String commodityId;
        public int rechargeSetId;
        public int rechargeOrderType;
        public int rechargeRenewCycle;
        /**
         * select and isLine are flags; the only constructor sets isLine and leaves every other
         * field null, zero or false.
         */
        public boolean select;
        public boolean isLine;

        public RechargeSetItem(boolean isLine) {
            this.isLine = isLine;
        }
    }

    @Override
    public List getList() {
        return rechargeSetList;
    }
}
