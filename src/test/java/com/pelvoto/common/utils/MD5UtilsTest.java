/*
 * Pins Md5 output for "abc" to a 32-character lowercase hex digest.
 */
package com.pelvoto.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MD5UtilsTest {

    @Test
    public void md5IsLowercaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.Md5("abc"));
    }
}
