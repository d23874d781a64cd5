// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator, not served here).
package net.lucode.hackware.magicindicator.b.a.a;

import android.content.Context;

public abstract class a_2 {

    public abstract int a();

    public abstract c a(Context context);

    public abstract d a(Context context, int index);
}
