package com.pelvoto.common.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon button for the toolbar; in XML its image is android:src.
 */
public class AsToolbarImage extends ImageView {

    public AsToolbarImage(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public AsToolbarImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initializeViews(int drawableRes, OnClickListener listener) {
        setImageResource(drawableRes);
        setOnClickListener(listener);
    }
}
