/*
 * Exit animation that plays three animators together: alpha reaches 0 by the midpoint while scale
 * X and Y shrink from 1 to 0.3 and then to 0.
 */
package com.pelvoto.common.animation.ZoomExit;

import android.view.View;

import com.pelvoto.common.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target,"alpha",  1, 0.0f,  0.0f ),
                ObjectAnimator.ofFloat(target,"scaleX",  1, 0.3f, 0.0f ),
                ObjectAnimator.ofFloat(target,"scaleY",  1, 0.3f, 0.0f )
        );
    }
}
