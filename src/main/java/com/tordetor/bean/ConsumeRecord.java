/*
 * Paged history of consumption bills; consumeList holds items with book, chapter, amount, type and
 * time.
 */
package com.tordetor.bean;

import java.util.List;

/**
 * 消费账单记录
 */
public class ConsumeRecord extends BaseData<ConsumeRecord.ConsumeRecordItem> {
    public List<ConsumeRecordItem> consumeList;

    public static class ConsumeRecordItem {
        public String bookId;
        public String bookName;
        public int chapterId;
        public String chapterName;
        public int payNum;
        public int payType;
        public long payTime;

        /**
         * Sets four fields only; bookId, chapterId and payType stay null or zero.
         */
        public ConsumeRecordItem(String bookName, String chapterName, int payNum, long payTime) {
            this.bookName = bookName;
            this.chapterName = chapterName;
            this.payNum = payNum;
            this.payTime = payTime;
        }
    }

    @Override
    public List getList() {
        // Returns consumeList itself, null if the response omitted it.
        return consumeList;
    }
}
