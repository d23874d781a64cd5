/*
 * Receives JPush broadcasts and branches on the action. Registration, custom message, rich-push
 * and connection events are only logged. A received notification's JSON extras are parsed into
 * MsgExtrasItem, the foreground state is stored in appAlive, and for msgType 1, 2 or 3 an empty
 * SysMessageItem is posted on RxBus while the app is in front. An opened notification, when
 * appAlive is false, writes routing values to PrefsManager and starts StartActivity in a new task.
 * Any exception is caught and dropped.
 */
package com.tordetor.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tordetor.activity.StartActivity;
import com.tordetor.bean.SysMessage;
import com.tordetor.rxbus.RxBus;

import java.util.List;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Written only in the NOTIFICATION_RECEIVED branch and read in the NOTIFICATION_OPENED branch;
     * on an instance that never took the received branch it keeps its default false, so the opened
     * branch goes ahead.
     */
    boolean appAlive ;

    // 输出日志
    private void logJPushMessage(Context context, Bundle bundle) {
        // 自定义消息内容
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        //额外的数据
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        Logger.info("JIGUANG-Example", "message:"+message);
        Logger.info("JIGUANG-Example", "extras:"+extras);
    }

    /**
     * Only a process named exactly "com.tordetor" with IMPORTANCE_FOREGROUND counts. A null or
     * empty process list counts as background.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if(runningAppProcesses==null){
            return false;
        }
        if (runningAppProcesses.isEmpty()) {
            return false;
        }
        for(ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses){
            // The name must match exactly, so a separate process such as "com.tordetor:remote"
            // does not count.
            if(appProcess.processName.equals("com.tordetor")
                    && appProcess.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }
        }
        return false;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            // A null bundle makes the first bundle access throw, which the catch below absorbs.
            Bundle bundle = intent.getExtras();
            // 1.注册id
            if("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())){
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.info("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
                Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                logJPushMessage(context, bundle);
            }else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())){
                Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");

                // 通知id
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

                Gson gson = new Gson();

                // A missing extra makes Gson return null, so reading msgType throws and the
                // broadcast ends silently in the catch.
                SysMessage.SysMessageItem.MsgExtrasItem msgExtrasItem = gson.fromJson(
                        bundle.getString("cn.jpush.android.EXTRA"),SysMessage.SysMessageItem.MsgExtrasItem.class);

                int msgType = msgExtrasItem.msgType;
                Logger.info("JIGUANG-Example", "msgType:" + msgType);
                Logger.info("JIGUANG-Example", "isAppAlive(context):" + isAppInForeground(context));
                // The foreground check is run again here, and only this result is kept for the
                // opened branch.
                appAlive = isAppInForeground(context);
                // Types 1, 2 and 3 act the same: post a new empty SysMessageItem only when the app
                // is in the foreground; any other type is only logged.
                if(msgType==3){
                    // app是否在前台
                    if(!isAppInForeground(context)){
                        // 后台
                        return;
                    }
                    // 触发rxbus
                    RxBus.getInstance().post(new SysMessage.SysMessageItem());
                }else if(msgType==2){
                    if(!isAppInForeground(context)){
                        // 后台
                        return;
                    }
                    // 触发rxbus
                    RxBus.getInstance().post(new SysMessage.SysMessageItem());
                }else if(msgType==1){
                    if(!isAppInForeground(context)){
                        // 后台
                        return;
                    }
                    // 触发rxbus
                    RxBus.getInstance().post(new SysMessage.SysMessageItem());

                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.info("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");

                Gson gson = new Gson();
                SysMessage.SysMessageItem.MsgExtrasItem msgExtrasItem = gson.fromJson(
                        bundle.getString("cn.jpush.android.EXTRA"),SysMessage.SysMessageItem.MsgExtrasItem.class);

                int msgType = msgExtrasItem.msgType;
                Logger.info("JIGUANG-Example", "msgType:" + msgType);
                Logger.info("JIGUANG-Example", "isAppAlive(context):" + isAppInForeground(context));
                // Each type routes through PrefsManager keys rather than intent extras: "sp_open"
                // holds the type, and types 2 and 1 also store msgValue.
                if(msgType==3){
                    // app在前台时不处理
                    if(appAlive){
                        return;
                    }
                    Intent startIntent = new Intent(context, StartActivity.class);
                    PrefsManager.getInstance().putInt("sp_open",3);
                    // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP
                    // removes activities above an existing StartActivity in that task.
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(startIntent);
                }else if(msgType==2){
                    // app在前台时不处理
                    if(appAlive){
                        return;
                    }

                    Intent startIntent = new Intent(context, StartActivity.class);
                    PrefsManager.getInstance().putInt("sp_open",2);
                    // msgValue is stored as-is under "sp_open_h5_url".
                    PrefsManager.getInstance().putString("sp_open_h5_url",msgExtrasItem.msgValue);
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(startIntent);
                }else if(msgType==1){
                    // app在前台时不处理
                    if(appAlive){
                        return;
                    }
                    Intent startIntent = new Intent(context, StartActivity.class);
                    // msgValue must be an integer string, e.g. "105" stores 105; a non-numeric
                    // value throws before "sp_open" is written or the activity starts.
                    PrefsManager.getInstance().putInt("sp_open_read_id",Integer.parseInt(msgExtrasItem.msgValue));
                    PrefsManager.getInstance().putInt("sp_open",1);
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(startIntent);

                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.info("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.debug("JIGUANG-Example", "[" + MyReceiver.class.getSimpleName() + "]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.info("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }

        }catch (Exception e){
        }

    }
}
