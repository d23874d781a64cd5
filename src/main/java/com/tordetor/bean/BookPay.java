/*
 * Payment response fields: a status code, the bean count as a double, a coupon count, and member
 * level and experience.
 */
package com.tordetor.bean;

public class BookPay {
    public int payStatus;
    public double beanNum;
    public int couponNum;
    public int memberLv;
    public int memberExp;
}
