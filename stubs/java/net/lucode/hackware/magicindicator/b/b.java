// Stand-in for MagicIndicator's UIUtil (net.lucode.hackware.magicindicator, not served here).
package net.lucode.hackware.magicindicator.b;

import android.content.Context;

public class b {

    public static int a(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
