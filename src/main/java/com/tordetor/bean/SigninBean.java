/*
 * One day of the sign-in calendar: status, label, id and coupon value. create builds the full list
 * from three resource arrays.
 */
package com.tordetor.bean;

import com.tordetor.R;
import com.tordetor.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SigninBean {
    public static final int UNSIGN = 1;
    public static final int SIGNED = 2;
    public static final int SUPPLEMENT = 3;

    /**
     * Starts as UNSIGN; SIGNED and SUPPLEMENT are the other two states.
     */
    public int status = UNSIGN;//UNSIGN 1 SIGNED 2 SUPPLEMENT 3
    public String day;
    public int dayId;
    public int coupon;

    public SigninBean(int dayId, int coupon, String day) {
        this.dayId = dayId;
        this.coupon = coupon;
        this.day = day;
    }

    public static List<SigninBean> create(){
        String[] days = ResourceUtils.getStringArray(R.array.sign_array);
        int [] coupons = ResourceUtils.getIntArray(R.array.sign_coupons);
        int[] dayIds = ResourceUtils.getIntArray(R.array.sign_ids);
        List<SigninBean> signinList = new ArrayList<>();
        // Loops over days.length, so coupons and dayIds need at least as many entries or indexing
        // throws ArrayIndexOutOfBoundsException. For example, seven days need seven coupons and
        // seven ids.
        for (int i=0;i<days.length;i++){
            SigninBean bean =new SigninBean(dayIds[i],coupons[i],days[i]);
            signinList.add(bean);
        }
        return signinList;
    }
}
