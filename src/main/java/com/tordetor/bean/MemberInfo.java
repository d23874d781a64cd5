/*
 * Member info from the server. copyInfoToUser pushes the bean, coupon, level and experience counts
 * onto a User.
 */
package com.tordetor.bean;

/*
会员信息对象（memberInfo）
|beanNum 阅读币数量
|couponNum 优惠券数量
|readTime 阅读时长
|memberLv 用户等级
|memberExp 用户经验值
 */
public class MemberInfo {
    public int beanNum;
    public int couponNum;
    public int memberLv;
    public int memberExp;
    public long memberOrderEndTime;
    public int memberOrderType;
    public String readTime;

    /**
     * Copies four fields only, leaving order end time, order type and read time behind; a null
     * user throws NullPointerException.
     */
    public void copyInfoToUser(User user) {
        user.beanNum = beanNum;
        user.couponNum = couponNum;
        user.memberLv = memberLv;
        user.memberExp = memberExp;
    }

    @Override
    public String toString() {
        // toString wraps even the int fields in quotes, and it leaves out the order end time and
        // order type.
        return "MemberInfo{" +
                "beanNum='" + beanNum + '\'' +
                ", couponNum='" + couponNum + '\'' +
                ", readTime='" + readTime + '\'' +
                ", memberLv='" + memberLv + '\'' +
                ", memberExp='" + memberExp + '\'' +
                '}';
    }
}
