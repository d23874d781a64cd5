/*
 * Holds one member's account data: ids, token, balances, profile, login details, level, experience
 * and order info. The class is Serializable, and every field is both public and reachable through
 * a getter and a setter, so callers may use either. Nothing here validates or links the fields.
 */
package com.tordetor.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * A fixed serialVersionUID stops Java from deriving one from the class shape, so serialized
     * objects stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 56423411313L;
    public String memberId;
    public String tokenId;
    public double beanNum;//阅读币
    public double couponNum;//代金券
    public int sex;
    public String headImg;//头像
    public int loginType;
    public String openId;
    public String nickName;
    public String memberUuid;
    /**
     * readTime and memberOrderEndTime are longs, and this class gives them no unit.
     */
    public long readTime;
    public int memberLv;
    public int memberExp;//积分
    public String loginMail;
    public String loginPass;
    public int memberOrderType;
    public long memberOrderEndTime;

    /**
     * Leaves every field at its default: null for strings and 0 for numbers.
     */
    public User() {
    }

    /**
     * Takes all seventeen fields in declaration order. Swapping two arguments of the same type,
     * such as two of the many strings, still compiles.
     */
    public User(String memberId, String tokenId, double beanNum, double couponNum, int sex, String headImg, int loginType, String openId, String nickName, String memberUuid, long readTime, int memberLv, int memberExp, String loginMail, String loginPass, int memberOrderType, long memberOrderEndTime) {
        this.memberId = memberId;
        this.tokenId = tokenId;
        this.beanNum = beanNum;
        this.couponNum = couponNum;
        this.sex = sex;
        this.headImg = headImg;
        this.loginType = loginType;
        this.openId = openId;
        this.nickName = nickName;
        this.memberUuid = memberUuid;
        this.readTime = readTime;
        this.memberLv = memberLv;
        this.memberExp = memberExp;
        this.loginMail = loginMail;
        this.loginPass = loginPass;
        this.memberOrderType = memberOrderType;
        this.memberOrderEndTime = memberOrderEndTime;
    }

    /**
     * The getters return the public fields directly and add no checks.
     */
    public double getBeanNum() {
        return beanNum;
    }

    public double getCouponNum() {
        return couponNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getLoginMail() {
        return loginMail;
    }

    public String getLoginPass() {
        return loginPass;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getMemberExp() {
        return memberExp;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getMemberLv() {
        return memberLv;
    }

    public long getMemberOrderEndTime() {
        return memberOrderEndTime;
    }

    public int getMemberOrderType() {
        return memberOrderType;
    }

    public String getMemberUuid() {
        return memberUuid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public long getReadTime() {
        return readTime;
    }

    public int getSex() {
        return sex;
    }

    public String getTokenId() {
        return tokenId;
    }

    /**
     * beanNum and couponNum are doubles, so balances can hold fractions.
     */
    public void setBeanNum(double beanNum) {
        this.beanNum = beanNum;
    }

    /**
     * This int overload widens the value to double, so setBeanNum(5) stores 5.0.
     */
    public void setBeanNum(int beanNum) {
        this.beanNum = beanNum;
    }

    public void setCouponNum(double couponNum) {
        this.couponNum = couponNum;
    }

    /**
     * Widens the value to double in the same way as setBeanNum(int).
     */
    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setLoginMail(String loginMail) {
        this.loginMail = loginMail;
    }

    public void setLoginPass(String loginPass) {
        this.loginPass = loginPass;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setMemberExp(int memberExp) {
        this.memberExp = memberExp;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Setters store what they are given, so negative levels or null ids are kept as they are.
     */
    public void setMemberLv(int memberLv) {
        this.memberLv = memberLv;
    }

    public void setMemberOrderEndTime(long memberOrderEndTime) {
        this.memberOrderEndTime = memberOrderEndTime;
    }

    public void setMemberOrderType(int memberOrderType) {
        this.memberOrderType = memberOrderType;
    }

    public void setMemberUuid(String memberUuid) {
        this.memberUuid = memberUuid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Lists only the first thirteen fields. loginMail, loginPass, memberOrderType and
     * memberOrderEndTime never appear in the string.
     */
    @Override
    public String toString() {
        // Strings are wrapped in quotes, so a null field prints as 'null'.
        return "User{" +
                "memberId='" + memberId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", beanNum=" + beanNum +
                ", couponNum=" + couponNum +
                ", sex=" + sex +
                ", headImg='" + headImg + '\'' +
                ", loginType=" + loginType +
                ", openId='" + openId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", memberUuid='" + memberUuid + '\'' +
                ", readTime=" + readTime +
                ", memberLv=" + memberLv +
                ", memberExp=" + memberExp +
                '}';
    }
}
