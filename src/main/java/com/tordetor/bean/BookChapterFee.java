/*
 * Serializable fee record for a chapter range: start and end chapter as strings, plus the fee
 * needed as a double.
 */
package com.tordetor.bean;

import java.io.Serializable;

public class BookChapterFee implements Serializable {
    public String startChapter;
    public String endChapter;
    /**
     * needFee is a double, so money values keep their fraction, such as 0.5.
     */
    public double needFee;

    @Override
    public String toString() {
        return "BookChapterFee{" +
                "startChapter=" + startChapter +
                ", endChapter=" + endChapter +
                ", needFee=" + needFee +
                '}';
    }
}
