/*
 * Tap callback for one alert button, matched to a button by position in setOnBtnClickL.
 */
package com.pelvoto.common.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
