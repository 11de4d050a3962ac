/*
 * Registers itself as the bound pager's page-change listener and as an observer on its adapter,
 * keeps currentPage in step and redraws. Page events are forwarded to the optional listener from
 * setOnPageChangeListener. onMeasure sizes the height from the radius and stroke, and onDraw draws
 * one circle per adapter item in a centred row. setCurrentItem and notifyDataSetChanged use
 * viewPager, so setViewPager must be called first.
 */
package com.pelvoto.common.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound ViewPager, in a centred row: page circles in the page colour
 * with a stroke, the current page in the fill colour. It follows page and data changes.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    /**
     * Any adapter data change re-reads the pager's current item and redraws, so the circle count
     * follows the adapter.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 3dp.
        radius = 3 * getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // requestLayout as well as invalidate, because the measured height depends on the radius.
        requestLayout();
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * The pager must already have its adapter.
     */
    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Registering on the adapter here is what makes page-count changes redraw the row.
        viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
        // Starts from the pager's current page, not 0.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The pager reports every page change here, including swipes and carousel steps, so the
        // filled circle follows it.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one circle plus its stroke, the padding and one extra pixel: radius 6 and
        // stroke 2 with no padding give 6*2 + 2 + 1 = 15.
        int height = (int) (2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom() + 1;
        // Width is whatever the parent offers; resolveSize lets an exact or tighter height spec
        // override the computed height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager bound or an empty adapter, nothing is drawn.
        int count = viewPager == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Centres are 3 radii apart, leaving a one-radius gap between circles.
        float spacing = 3 * radius;
        // Width 300, three pages and radius 6 give spacing 18 and a first centre at (300 - 36)/2 =
        // 132, then 150 and 168.
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Fill colour for the current page, page colour for the rest; the outline is drawn
            // over both.
            canvas.drawCircle(x + i * spacing, y, radius, i == currentPage ? fillPaint : pagePaint);
            // A stroke width of 0 would draw a one-pixel hairline, so the outline is skipped
            // unless a width was set.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(x + i * spacing, y, radius, strokePaint);
            }
        }
    }
}
