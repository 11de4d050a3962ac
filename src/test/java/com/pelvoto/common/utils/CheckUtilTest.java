/*
 * Checks the two mobile-number validators: two eleven-digit numbers pass, while empty text, an
 * eleven-digit number starting 12 and a ten-digit number all fail.
 */
package com.pelvoto.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckUtilTest {

    @Test
    public void phoneRulesAcceptOnlyElevenDigitMobiles() {
        assertTrue(CheckUtil.isPhoneStyle("13812345678"));
        assertTrue(CheckUtil.isPhoneNumber("19912345678"));
        // Raw EditText text reaches the check with no empty check first.
        assertFalse(CheckUtil.isPhoneStyle(""));
        // Eleven digits alone are not enough; the second digit is checked too.
        assertFalse(CheckUtil.isPhoneStyle("12812345678"));
        assertFalse(CheckUtil.isPhoneNumber("1381234567"));
    }
}
