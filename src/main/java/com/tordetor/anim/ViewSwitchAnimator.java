/*
 * Switches between two views over 500 ms. firstView fades in while rising 40 pixels into place,
 * and secondView fades out while rising 40 pixels, after which secondView is gone. The AnimatorSet
 * is built on the first show and reused. cancel stops it, and since a cancelled Animator still
 * reports its end, the end cleanup runs then too.
 */
package com.tordetor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;

public class ViewSwitchAnimator
{
    private View firstView;
    private View secondView;
    private AnimatorSet animatorSet;

    public ViewSwitchAnimator(@NonNull View firstView, @NonNull View secondView)
    {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public void show()
    {
        // Nothing happens when firstView is already visible.
        if (firstView.getVisibility()== View.VISIBLE)
        {
            return;
        }
        if (animatorSet == null)
        {
            animatorSet = new AnimatorSet();
            ObjectAnimator appear = ObjectAnimator.ofFloat(firstView,View.ALPHA,0,1);
            ObjectAnimator translateUp = ObjectAnimator.ofFloat(firstView,View.TRANSLATION_Y,40, 0);
            ObjectAnimator disappear = ObjectAnimator.ofFloat(secondView,View.ALPHA,1,0);
            ObjectAnimator translateDown = ObjectAnimator.ofFloat(secondView,View.TRANSLATION_Y,0, -40);
            animatorSet.playTogether(appear,translateUp,disappear,translateDown);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    // firstView becomes visible here, as its alpha animation starts at 0.
                    firstView.setTranslationY(0);
                    firstView.setVisibility(View.VISIBLE);
                    secondView.setTranslationY(0);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Resets both translations. It also restores secondView's alpha to 1 after
                    // hiding it, so the view shows at full opacity when made visible again.
                    firstView.setTranslationY(0);
                    secondView.setTranslationY(0);
                    secondView.setVisibility(View.GONE);
                    secondView.setAlpha(1);
                }
            });
        }
        else
        {
            // On reuse, secondView is hidden at once before the set restarts, so only firstView's
            // entrance is seen.
            secondView.setVisibility(View.GONE);
        }
        animatorSet.start();
    }

    public void cancel()
    {
        if (animatorSet != null)
        {
            animatorSet.cancel();
        }
    }

}
