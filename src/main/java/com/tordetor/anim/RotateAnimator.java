/*
 * Rotates a view between two angles over 500 ms with an ObjectAnimator on View.ROTATION,
 * forwarding start and end to an optional listener. A call made while the previous rotation is
 * still running is ignored, and each accepted call builds a new animator.
 */
package com.tordetor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class RotateAnimator
{

    ObjectAnimator animator;

    public RotateAnimator()
    {
    }

    public void rotate(View view,int from,int to,final AnimationListener listener)
    {
        // Only the latest animator is tracked, so this check covers any view rotated through this
        // instance.
        if (animator!=null&&animator.isRunning())
        {
           return;
        }
        animator = ObjectAnimator.ofFloat(view, View.ROTATION,from,to);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                if (listener !=null)
                {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                if (listener!=null)
                {
                    listener.onStart();
                }
            }
        });
        animator.start();
    }

    public interface AnimationListener {
        void onStart();
        void onEnd();
    }

}
