/*
 * Renders a toolbar icon and, when a content description is set, paints that text in white,
 * centred over the image, with a 10sp anti-aliased paint.
 */
package com.pelvoto.common.widget.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon button for the toolbar; in XML its image is android:src. Its content description, when
 * set, is drawn over the image as the button's word.
 */
public class AsToolbarImage extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public AsToolbarImage(Context context) {
        super(context);
        // Only the button built in code gets 12dp padding on each side; the XML constructor keeps
        // the padding from attributes.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            // Centres the text vertically. Ascent is negative, so (height - ascent - descent) / 2
            // places the baseline where the glyph box's middle meets the view's middle.
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
