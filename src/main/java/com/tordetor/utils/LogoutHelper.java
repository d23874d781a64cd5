/*
 * Logs the user out by removing the push alias, clearing the session, opening LoginActivity and
 * finishing the calling screen.
 */
package com.tordetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.tordetor.activity.LoginActivity;

public class LogoutHelper {
    public static void logout(Context context){
        JPushInterface.deleteAlias( context,1);
        SessionManager.getInstance().clear();
        context.startActivity(new Intent(context, LoginActivity.class));
        ((Activity)context).finish();
    }
}
