/*
 * Holds process-wide state: the signed-in User cached in a static field, the application Context,
 * and an app-events logger. The token, member id, bean and coupon getters share one lazy path.
 * Each uses the cached user if there is one; otherwise it asks UserManager, caches what it gets,
 * and returns null or 0 when no user exists. onCreate runs the library setup once per process and
 * assigns the context and logger, so getAppContext and logEvent depend on it having run first.
 */
package com.tordetor;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.tordetor.bean.User;
import com.tordetor.model.UserManager;

public class App extends Application{
    /**
     * Null until setUser or one of the lazy getters below fills it; getCurrentUser returns it as
     * is without loading.
     */
    public static User user;
    private static  Context appContext;
    private static AppEventsLogger analytics;

    public static User getCurrentUser() {
        return user;
    }

    public static void setUser(User user) {
        App.user = user;
    }

    /**
     * Uses the logger built at the end of onCreate, so calls before that point find the field
     * still null.
     */
    public static void logEvent(String event) {
        analytics.logEvent(event);
    }

    public static String getTokenId() {
        User u;
        if (user != null) {
            u = user;
        } else {
            // Cache miss: load from UserManager and keep the result, so later calls skip the
            // lookup; null from there means no one is signed in.
            u = UserManager.getInstance().getUser();
            if (u == null) {
                return null;
            }
            setUser(u);
        }
        return u.tokenId;
    }

    public static String getMemberId() {
        User u;
        if (user != null) {
            u = user;
        } else {
            u = UserManager.getInstance().getUser();
            if (u == null) {
                return null;
            }
            setUser(u);
        }
        return u.memberId;
    }

    /**
     * Returns 0 for both a missing user and a real zero balance, so callers cannot tell the two
     * apart from the value.
     */
    public static double getBeanNum() {
        User u;
        if (user != null) {
            u = user;
        } else {
            u = UserManager.getInstance().getUser();
            if (u == null) {
                return 0d;
            }
            setUser(u);
        }
        return u.beanNum;
    }

    public static double getCouponNum() {
        User u;
        if (user != null) {
            u = user;
        } else {
            u = UserManager.getInstance().getUser();
            if (u == null) {
                return 0d;
            }
            setUser(u);
        }
        return u.couponNum;
    }


    public static  Context getAppContext(){
        return appContext;
    }
        @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any library setup, so getAppContext returns this instance from here on.
        appContext = this;
        // FaceBook
        FacebookSdk.sdkInitialize(this);
        //腾讯Bugly崩溃上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 友盟统计
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        // 极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Created last; logEvent relies on this field.
        analytics = AppEventsLogger.newLogger(this);
    }
}
