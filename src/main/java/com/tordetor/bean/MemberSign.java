/*
 * Serializable daily sign-in info: a coupon count, a sign value and a push setting, all printed by
 * toString.
 */
package com.tordetor.bean;

import java.io.Serializable;

/**
 * 会员每日签到信息对象
 */
public class MemberSign implements Serializable {
    public int coupon;
    public int signValue;
    public int pushSet;

    @Override
    public String toString() {
        return "MemberSign{" +
                "signValue=" + signValue +
                ", coupon=" + coupon +
                ", pushSet=" + pushSet +
                '}';
    }
}
