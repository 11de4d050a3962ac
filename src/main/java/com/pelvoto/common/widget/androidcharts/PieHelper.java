package com.pelvoto.common.widget.androidcharts;

/**
 * One pie slice, its share in percent (0..100).
 */
public class PieHelper {

    private final float percent;

    public PieHelper(float percent) {
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }
}
