/*
 * Draws a fixed 270° arc and spins the whole view by animating its rotation property, so onDraw
 * draws the same arc every time. start() builds the animator once and starts it if it is not
 * running. onDetachedFromWindow cancels it, and start() can run it again later.
 */
package com.pelvoto.common.widget.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelvoto.store.R;

/**
 * A spinning loading indicator: a three-quarter ring that turns once start() is called.
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private ObjectAnimator animator;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Starts turning; calling it while turning changes nothing.
     */
    public void start() {
        // Created on first use and reused, so repeated start() calls share one animator.
        if (animator == null) {
            // Animates the view's rotation from 0 to 360 over 1000 ms at a constant rate,
            // repeating forever: one turn per second.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling stops the endless animation once the view leaves the window.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval, so insetting by the full stroke width keeps the ring
        // and its round caps inside the view.
        float inset = paint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // With useCenter false only the ring is drawn, from 3 o'clock clockwise through 270°.
        canvas.drawArc(ring, 0, 270, false, paint);
    }
}
