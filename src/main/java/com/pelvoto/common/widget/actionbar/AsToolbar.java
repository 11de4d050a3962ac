package com.pelvoto.common.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.store.R;

/**
 * The app's title bar: a v7 Toolbar holding a left container (back icon), a centred title and a
 * right container (action icons), with a divider line below.
 */
public class AsToolbar extends LinearLayout {

    private Toolbar toolbar;
    private LinearLayout toolbarLeftLin;
    private LinearLayout toolbarRightLin;
    private TextView toolbarTitle;
    private View line;

    public AsToolbar(Context context) {
        this(context, null);
    }

    public AsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.colorPrimary);
        inflate(context, R.layout.view_as_toolbar, this);
        toolbar = (Toolbar) findViewById(R.id.as_toolbar_toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbarLeftLin = (LinearLayout) findViewById(R.id.as_toolbar_leftLin);
        toolbarRightLin = (LinearLayout) findViewById(R.id.as_toolbar_rightLin);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        line = findViewById(R.id.line);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setBottomLineVisible() {
        line.setVisibility(VISIBLE);
    }

    /**
     * Adds the status bar's height as top padding, so the bar clears a translucent status bar.
     */
    public void paddingStatusBar() {
        paddingStatusBar(this);
    }

    /**
     * Does nothing unless the view's activity draws under a translucent status bar.
     */
    public static void paddingStatusBar(View view) {
        Context context = view.getContext();
        if (!(context instanceof Activity) || (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public ViewGroup getToolbarLeftLin() {
        return toolbarLeftLin;
    }

    public ViewGroup getToolbarRightLin() {
        return toolbarRightLin;
    }

    public View getToolbarTitle() {
        return toolbarTitle;
    }

    public void setTitle(String title) {
        toolbarTitle.setText(title);
    }
}
