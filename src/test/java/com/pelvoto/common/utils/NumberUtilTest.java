/*
 * Checks NumberUtil's two-decimal formatting, its round-up flag, rounding to cents, and
 * one-decimal percent strings, including a zero base.
 */
package com.pelvoto.common.utils;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class NumberUtilTest {

    @Test
    public void formatsKeepTwoDecimalsWithAPointInAnyLocale() {
        Locale saved = Locale.getDefault();
        // Germany writes decimals with a comma, so a formatter that follows the default locale
        // would give 12,50; the finally block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("12.50", NumberUtil.format(12.5));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void roundUpFlagNeverShowsATinySizeAsZero() {
        assertEquals("0.00", NumberUtil.format(0.001));
        // The true flag rounds 0.001 up to 0.01, so a small nonzero size never shows as 0.00.
        assertEquals("0.01", NumberUtil.format(0.001, true));
    }

    @Test
    public void conversionRoundsToCents() {
        // A delta of 0 requires exactly 1.01, although 1.005 cannot be held exactly as a double.
        assertEquals(1.01, NumberUtil.conversion(1.005), 0);
    }

    @Test
    public void percentHasOneDecimalAndSurvivesAZeroBase() {
        assertEquals("12.5%", NumberUtil.getPercent(1, 8));
        // A zero base gives 0.0% rather than NaN or an exception.
        assertEquals("0.0%", NumberUtil.getPercent(5, 0));
    }
}
