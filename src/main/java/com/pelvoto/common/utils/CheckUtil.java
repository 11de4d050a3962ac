/*
 * String checks: emptiness, and a regex match for an 11-digit mobile number.
 */
package com.pelvoto.common.utils;

import java.util.regex.Pattern;

public class CheckUtil {

    /**
     * Mainland mobile number: 11 digits, "1" then 3-9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isPhoneStyle(String phone) {
        // A null phone throws NullPointerException from matcher; "13812345678" matches and
        // "12812345678" fails on its second digit.
        return MOBILE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        // Same rule as isPhoneStyle.
        return isPhoneStyle(phone);
    }
}
