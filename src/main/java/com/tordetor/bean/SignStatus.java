/*
 * Holds a single sign-in status code, which toString shows.
 */
package com.tordetor.bean;

/**
 * 签到状态
 */
public class SignStatus {
    public int status ;

    @Override
    public String toString() {
        return "SignStatus{" +
                "status=" + status +
                '}';
    }
}
