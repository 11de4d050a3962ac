/*
 * Runs a self-reposting Runnable on the view's message queue that advances the page every
 * CAROUSEL_INTERVAL ms. startCarousel() sets the carousel flag and schedules the first step.
 * Detaching removes pending steps, and attaching restarts them when the flag is set.
 * setCurrentAnimTime() replaces the pager's internal scroller so that page changes take
 * SCROLL_DURATION ms.
 */
package com.pelvoto.common.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that, once startCarousel() is called, moves to the next page (wrapping to the first)
 * every few seconds while it is on screen.
 */
public class AutoViewPager extends ViewPager {

    private static final long CAROUSEL_INTERVAL = 4000;
    private static final int SCROLL_DURATION = 800;

    private boolean carousel;

    /**
     * Always reposts itself, so the loop keeps running while attached even with one page. With 3
     * pages and current page 2, the next page wraps to 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            postDelayed(this, CAROUSEL_INTERVAL);
        }
    };

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //启动自动轮播效果
    public void startCarousel() {
        carousel = true;
        // Removing any pending step first keeps repeated calls from queueing a second loop that
        // would double the page rate.
        removeCallbacks(nextPage);
        postDelayed(nextPage, CAROUSEL_INTERVAL);
    }

    //设置动画滚动的时间: page changes scroll over SCROLL_DURATION ms
    public void setCurrentAnimTime() {
        try {
            // Reaches ViewPager's private scroller field by reflection. On failure the stack trace
            // is printed and the default scroll duration stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The requested duration is ignored, so every scroll started through this
                    // scroller takes 800 ms.
                    super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (carousel) {
            startCarousel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
