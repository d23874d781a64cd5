/*
 * Holds the unread message count, which the constructor sets and toString prints in quotes.
 */
package com.tordetor.bean;

public class UnreadNum {
    public int unreadMsgNum;

    public UnreadNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }

    @Override
    public String toString() {
        return "UnreadNum{" +
                "unreadMsgNum='" + unreadMsgNum + '\'' +
                '}';
    }
}
