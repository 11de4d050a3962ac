/*
 * Mirror of the left exit: scale falls from 1 to 0.475 to 0.1, alpha holds at 1 until midway and
 * then fades, and the view nudges left 42 before sliding right by its own width.
 */
package com.pelvoto.common.animation.ZoomExit;

import android.view.View;

import com.pelvoto.common.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutRightExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View target) {
        // Measuring with zero (UNSPECIFIED) specs gives the natural width, so the slide distance
        // is known before layout.
        target.measure(0,0);
        int measuredWidth = target.getMeasuredWidth();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target,"scaleX",  1, 0.475f,  0.1f ),
                ObjectAnimator.ofFloat(target,"scaleY",  1, 0.475f,  0.1f ),
                ObjectAnimator.ofFloat(target,"translationX", 0,  -42,  measuredWidth ),
                ObjectAnimator.ofFloat(target,"alpha",  1, 1,0.0f )

        );
    }

    public ZoomOutRightExit(){
        this.duration = 1000L;
    }
}
