// Stand-in for the Facebook SDK's FacebookSdk (com.facebook, not available here): start-up does nothing.
package com.facebook;

import android.content.Context;

public class m {

    public static void a(Context context) {
    }
}
