/*
 * Exit animation that plays three animators together on the view: scale X and Y swell from 1 to
 * 1.25 and then collapse to 0, while alpha already reaches 0 at the midpoint.
 */
package com.pelvoto.common.animation.ZoomExit;

import android.view.View;

import com.pelvoto.common.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInExit extends BaseAnimatorSet{
    @Override
    public void setAnimation(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target,"scaleX",  1, 1.25f, 0.0f ),
                ObjectAnimator.ofFloat(target,"scaleY",  1, 1.25f, 0.0f ),
                ObjectAnimator.ofFloat(target,"alpha",  1, 0.0f ,0.0f )
        );
    }
}
