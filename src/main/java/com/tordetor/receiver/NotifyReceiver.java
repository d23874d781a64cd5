/*
 * Broadcast receiver that ignores the intent's contents and calls the listener's onNotify for each
 * broadcast it receives; with a null listener it does nothing.
 */
package com.tordetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyReceiver extends BroadcastReceiver {

    public static interface NotifyListener {
        public void onNotify();
    }

    private final NotifyListener listener;

    public NotifyReceiver(NotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (listener != null)
            listener.onNotify();
    }
}
