/*
 * Recharge check result: status, member order type and end time, plus coupon and bean counts.
 */
package com.tordetor.bean;

/**
 * 充值状态
 */
public class RechargeStatus {
    public int checkStatus;
    public int memberOrderType;
    public double couponNum;
    public long memberOrderEndTime;
    public double beanNum;
}
