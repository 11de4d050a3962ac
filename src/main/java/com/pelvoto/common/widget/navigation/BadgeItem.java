package com.pelvoto.common.widget.navigation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * The badge on a navigation tab. Text and visibility may be changed before and after the bar is
 * built; once built, the badge view shows them.
 */
public class BadgeItem {

    private int borderWidth;
    private int backgroundColorResource;
    private CharSequence text;
    private boolean hideOnSelect;
    private boolean hidden;
    private TextView textView;

    public BadgeItem setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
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
     * Whether the badge hides while its tab is selected.
     */
    public BadgeItem setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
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
     * Called by the bar when it builds the tab, and on each selection change.
     */
    void bind(TextView textView, boolean tabSelected) {
        this.textView = textView;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(1000);
        background.setColor(textView.getResources().getColor(backgroundColorResource));
        background.setStroke(borderWidth, Color.WHITE);
        textView.setBackground(background);
        textView.setText(text);
        textView.setVisibility(hidden || (hideOnSelect && tabSelected) ? View.GONE : View.VISIBLE);
    }
}
