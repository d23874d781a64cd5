// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook; its services can't be reached from here): events are dropped.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
