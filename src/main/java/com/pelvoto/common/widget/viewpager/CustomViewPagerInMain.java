/*
 * A ViewPager whose page swiping can be turned off for all instances through one static flag,
 * checked each time the pager decides whether to intercept a touch.
 */
package com.pelvoto.common.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在main中使用viewpager
 * <p/>
 */
public class CustomViewPagerInMain extends ViewPager {

    //是否可以滑动
    public static boolean isCanScroll = true;

    public CustomViewPagerInMain(Context context) {
        super(context);
    }

    public static boolean isCanScroll() {
        return isCanScroll;
    }

    /**
     * Writes the static flag, so it switches interception for every instance at once; the flag
     * starts true.
     */
    public static void setCanScroll(boolean IsCanScroll) {
        isCanScroll = IsCanScroll;
    }

    public CustomViewPagerInMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //不可滑动时不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (CustomViewPagerInMain.isCanScroll()) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // The exception is only printed; control falls through to return false, so the
                // pager does not intercept that event.
                e.printStackTrace();
            }
        }
        return false;
    }

}
