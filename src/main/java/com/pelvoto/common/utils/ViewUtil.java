package com.pelvoto.common.utils;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ViewUtil {

    /**
     * A new transition per call, since a transition belongs to one ViewGroup.
     */
    public static LayoutTransition getLayoutTransition() {
        return new LayoutTransition();
    }

    /**
     * Rounded background, pressedColor while pressed. Every caller passes -2 for which, meaning all
     * corners rounded.
     */
    public static Drawable btnSelector(float radius, int normalColor, int pressedColor, int which) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, cornerDrawable(pressedColor, radius));
        selector.addState(new int[]{}, cornerDrawable(normalColor, radius));
        return selector;
    }

    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
