// Stand-in for the Facebook SDK's FacebookSdk (com.facebook; its services can't be reached from here): start-up does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
