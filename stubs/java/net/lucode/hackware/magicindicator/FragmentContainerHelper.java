// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator, not served here).
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {

    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int selectedIndex;
    private ValueAnimator animator;

    public FragmentContainerHelper() {
    }

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int lastIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        // For an unchanged index this stub still sends selected, scrolled and idle events, whereas
        // the library's helper returns without dispatching anything.
        if (!smooth || lastIndex == selectedIndex) {
            for (MagicIndicator indicator : indicators) {
                indicator.onPageSelected(selectedIndex);
                indicator.onPageScrolled(selectedIndex, 0f, 0);
                indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
            return;
        }
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            indicator.onPageSelected(selectedIndex);
        }
        animator = ValueAnimator.ofFloat(lastIndex, selectedIndex);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                for (MagicIndicator indicator : indicators) {
                    indicator.onPageScrolled(position, value - position, 0);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (MagicIndicator indicator : indicators) {
                    indicator.onPageScrolled(selectedIndex, 0f, 0);
                    indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
        animator.start();
    }
}
