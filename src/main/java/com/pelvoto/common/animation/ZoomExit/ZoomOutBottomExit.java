/*
 * Exit animation that plays four animators together on the view: alpha holds at 1 until midway and
 * then fades, scale drops from 1 to 0.475 to 0.1, and the view rises 60 before dropping by its own
 * height.
 */
package com.pelvoto.common.animation.ZoomExit;

import android.view.View;

import com.pelvoto.common.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutBottomExit extends BaseAnimatorSet{
    @Override
    public void setAnimation(View target) {
        // Zero specs mean UNSPECIFIED mode, so this gives the view's natural height even before
        // layout.
        target.measure(0, 0);
        int measuredHeight = target.getMeasuredHeight();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target,"alpha",  1,1, 0.0f ),
                ObjectAnimator.ofFloat(target,"scaleX",  1, 0.475f,  0.1f ),
                ObjectAnimator.ofFloat(target,"scaleY",  1, 0.475f,  0.1f ),
                ObjectAnimator.ofFloat(target,"translationY", 0,  -60,   measuredHeight)
        );
    }

    public ZoomOutBottomExit(){
        this.duration = 600L;
    }
}
