// Stand-in for TakePhoto's TContextWrap (org.devio.takephoto, not served here).
package org.a.a.c;

import android.app.Activity;

public class e {

    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
    }

    public static e a(Activity activity) {
        return new e(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
