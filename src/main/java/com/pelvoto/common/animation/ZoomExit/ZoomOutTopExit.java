/*
 * Exit animation that plays four animators together: alpha stays at 1 until midway and then fades,
 * scale falls from 1 to 0.475 to 0.1, and the view dips 60 before rising by its own height.
 */
package com.pelvoto.common.animation.ZoomExit;

import android.view.View;

import com.pelvoto.common.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutTopExit  extends BaseAnimatorSet{

    @Override
    public void setAnimation(View target) {
        // UNSPECIFIED zero specs give the view's natural height, so this works before layout.
        target.measure(0,0);
        int measuredHeight = target.getMeasuredHeight();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target,"alpha",  1, 1,0.0f ),
                ObjectAnimator.ofFloat(target,"scaleX",  1, 0.475f,  0.1f ),
                ObjectAnimator.ofFloat(target,"scaleY",  1, 0.475f,  0.1f ),
                ObjectAnimator.ofFloat(target,"translationY", 0, 60, -measuredHeight)
        );
    }

    public ZoomOutTopExit(){
        this.duration = 600L;
    }
}
