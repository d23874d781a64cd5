/*
 * Keeps a process-wide stack of opened activities so that clear can finish them all, newest first.
 * Entries are weak references, so the stack does not hold a destroyed activity in memory. Entries
 * whose activity has already been collected are skipped.
 */
package com.tordetor.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 已打开的界面栈，clear 关闭所有界面
 */
public class SessionManager {
    private static SessionManager instance;
    private final Stack<WeakReference<Activity>> activities = new Stack<>();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Each call pushes a new entry, so an activity added twice appears twice. clear handles
        // that, because an activity that is already finishing is skipped.
        activities.push(new WeakReference<>(activity));
    }

    public void clear() {
        while (!activities.isEmpty()) {
            // get() returns null once the activity has been garbage-collected. The entry is popped
            // either way, so clear leaves the stack empty.
            Activity activity = activities.pop().get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
