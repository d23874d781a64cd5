// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook, not available here): events are dropped.
package com.facebook.a;

import android.content.Context;

public class g {

    private g() {
    }

    public static g a(Context context) {
        return new g();
    }

    public void a(String eventName) {
    }
}
