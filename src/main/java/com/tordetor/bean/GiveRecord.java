/*
 * Paged history of gift bills: coupon grants with type, count, validity window, use status and
 * amount used.
 */
package com.tordetor.bean;

import java.util.List;

/**
 * 赠送账单记录
 */
public class GiveRecord extends BaseData<GiveRecord.GiveRecordItem> {
    public List<GiveRecordItem> giveList;

    public static class GiveRecordItem {
        public int giveType;
        public int couponNum;
        public long startTime;
        public long endTime;
        public int useStatus;
        public float useNum;

        /**
         * This constructor leaves useStatus and useNum at zero.
         */
        public GiveRecordItem(int giveType, int couponNum, long startTime, long endTime) {
            this.giveType = giveType;
            this.couponNum = couponNum;
            this.startTime = startTime;
            this.endTime = endTime;
        }

    }

    @Override
    public List<GiveRecordItem> getList() {
        // The typed override returns giveList directly, or null if it is absent.
        return giveList;
    }
}
