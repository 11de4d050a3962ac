package com.pelvoto.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amount texts. They always hold a "." (price spans split on it), whatever the locale.
 */
public class NumberUtil {

    private static String format(double v, String pattern, RoundingMode mode) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(mode);
        return df.format(v);
    }

    /**
     * Two decimals, rounded half up: 12.5 gives "12.50".
     */
    public static String format(double v) {
        return format(v, false);
    }

    /**
     * With roundUp, any remainder rounds away from zero, so a tiny non-zero size never shows as
     * "0.00".
     */
    public static String format(double v, boolean roundUp) {
        return format(v, "0.00", roundUp ? RoundingMode.UP : RoundingMode.HALF_UP);
    }

    public static String decimalFormat(double v) {
        return format(v);
    }

    /**
     * The amount rounded half up to cents.
     */
    public static double conversion(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * numerator / base as a percentage with one decimal, e.g. "12.5%". A base of 0 has no ratio
     * and gives "0.0%".
     */
    public static String getPercent(double numerator, double base) {
        if (base == 0) {
            return "0.0%";
        }
        return format(numerator / base * 100, "0.0", RoundingMode.HALF_UP) + "%";
    }
}
