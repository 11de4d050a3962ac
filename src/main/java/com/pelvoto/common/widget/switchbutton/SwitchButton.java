/*
 * Adds nothing to SwitchCompat but its inflation constructor, so it behaves and is styled as the
 * support library's switch.
 */
package com.pelvoto.common.widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch (the default-address switch).
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
