/*
 * Draws a filled divider rectangle across the width inside the padding. Its thickness is either
 * measured normally or forced by setViewHeightPx.
 */
package com.pelvoto.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvoto.store.R;

/**
 * A full-width horizontal divider line, drawn inside the padding.
 */
public class LineView extends View {

    private final Paint paint = new Paint();
    /**
     * -1 means no forced thickness, so onMeasure defers to default measuring.
     */
    private int heightPx = -1;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.color_divider));
    }

    /**
     * The line's thickness; the view adds its vertical padding around it.
     */
    public void setViewHeightPx(int px) {
        heightPx = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A forced thickness ignores the parent's height spec: padding top 4, thickness 1 and
        // padding bottom 4 give 9 px.
        if (heightPx < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + heightPx + getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle fills the space inside the padding, so with a forced thickness its height
        // equals heightPx.
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom(), paint);
    }
}
