package com.pelvoto.common.widget.textview;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable text span that hands the tap to a View.OnClickListener.
 */
public class Clickable extends ClickableSpan {

    private final View.OnClickListener listener;

    public Clickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
