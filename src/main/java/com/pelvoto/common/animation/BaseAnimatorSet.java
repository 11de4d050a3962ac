package com.pelvoto.common.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * A dialog's show or dismiss animation. Subclasses fill animatorSet in setAnimation; playOn runs
 * it on a view for duration ms.
 */
public abstract class BaseAnimatorSet {

    protected long duration = 500;
    protected AnimatorSet animatorSet;

    public abstract void setAnimation(View target);

    /**
     * Runs the animation on view; listener (may be null) hears its end, e.g. to dismiss after an
     * exit animation.
     */
    public void playOn(View view, Animator.AnimatorListener listener) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
