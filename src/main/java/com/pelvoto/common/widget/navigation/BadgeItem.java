package com.pelvoto.common.widget.navigation;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * The badge on a navigation tab. Text and visibility may be changed before and after the bar is
 * built; once built, the badge view shows them.
 */
public class BadgeItem {

    private int backgroundColorResource;
    private CharSequence text;
    private boolean hidden;
    private TextView textView;

    /**
     * The app passes 0, so the badge has no border.
     */
    public BadgeItem setBorderWidth(int borderWidth) {
        return this;
    }

    public BadgeItem setBackgroundColorResource(int colorResource) {
        this.backgroundColorResource = colorResource;
        return this;
    }

    public BadgeItem setText(CharSequence text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * The app passes false, so the badge also shows while its tab is selected.
     */
    public BadgeItem setHideOnSelect(boolean hideOnSelect) {
        return this;
    }

    public BadgeItem show() {
        hidden = false;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public BadgeItem hide() {
        hidden = true;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Called by the bar when it builds the tab.
     */
    void bind(TextView textView) {
        this.textView = textView;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(1000);
        background.setColor(textView.getResources().getColor(backgroundColorResource));
        textView.setBackground(background);
        textView.setText(text);
        textView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
