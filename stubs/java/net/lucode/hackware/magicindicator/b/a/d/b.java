// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (net.lucode.hackware.magicindicator, not served here): the title colour blends as its page enters or leaves.
package net.lucode.hackware.magicindicator.b.a.d;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class b extends c {

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public b(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount) {
    }

    @Override
    public void b(int index, int totalCount) {
    }

    @Override
    public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(enterPercent, normalColor, selectedColor));
    }

    @Override
    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(leavePercent, selectedColor, normalColor));
    }
}
