/*
 * Dialog entrance that fades in and scales from half size with an overshoot, played over 700 ms.
 */
package com.pelvoto.common.animation.BounceEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pelvoto.common.animation.BaseAnimatorSet;

public class BounceEnter extends BaseAnimatorSet {

    public BounceEnter() {
        // This replaces the base default of 500 ms; the keyframes of each animator are spread
        // evenly over this time.
        this.duration = 700L;
    }

    @Override
    public void setAnimation(View target) {
        // Fades in while growing past full size, then settles back to 1.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1.05f, 0.95f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1.05f, 0.95f, 1)
        );
    }
}
