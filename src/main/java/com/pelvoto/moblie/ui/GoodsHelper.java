/*
 * Builds styled price texts for goods. Every method first checks whether the cached user is
 * verified, and unverified users get a fixed placeholder instead of the price. For verified users,
 * the price is split at its decimal point: the integer digits use the larger text size, the point
 * and fraction use the smaller one, and a colour covers the currency sign and the digits.
 * getOldPrice instead strikes through the whole text.
 */
package com.pelvoto.moblie.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

/**
 * 商品价格设置
 */
public class GoodsHelper {


    /**
     * Verified case, e.g. price "12.50": the text is "¥12.50" and decimalPoint is 2. The colour
     * covers indices 0..6, the large size covers "12" (1..3) and the small size covers ".50"
     * (3..6); each index is shifted by one for the leading sign. price must not be null here,
     * since indexOf is called on it.
     */
    public static SpannableString getPrice(String price) {
        SpannableString spanString = null;
        if (!UserCache.getUser().isVerifyStatus()) {
            spanString = new SpannableString("¥--.--");
        } else {
            spanString = new SpannableString("¥" + price);
            int decimalPoint = price.indexOf(".");
            // Without a decimal point the integer part runs to the end, so the small-size span is
            // empty and the whole number is shown large.
            if (decimalPoint < 0) decimalPoint = price.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_orange_normal));
            spanString.setSpan(colorSpan, 0, price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelOffset(R.dimen.text_size_18));
            AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelOffset(R.dimen.text_size_14));


            spanString.setSpan(smallSizeSpan, decimalPoint + 1, price.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(largeSizeSpan, 1, decimalPoint + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }


    /**
     * Works like the one-argument form but appends "/" and the unit. The small size runs to the
     * end of the text, so the unit shares the fraction's size, while the colour stops after the
     * digits. The placeholder also keeps the unit.
     */
    public static SpannableString getPrice(String price, String unit) {
        SpannableString spanString;
        if (!UserCache.getUser().isVerifyStatus()) {
            spanString = new SpannableString("¥--.--/" + unit);
        } else {
            spanString = new SpannableString("¥" + price + "/" + unit);
            int decimalPoint = price.indexOf(".");
            if (decimalPoint < 0) decimalPoint = price.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_orange_normal));
            spanString.setSpan(colorSpan, 0, price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelOffset(R.dimen.text_size_18));
            AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelOffset(R.dimen.text_size_14));

            spanString.setSpan(smallSizeSpan, decimalPoint + 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(largeSizeSpan, 1, decimalPoint + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    /**
     * Prefixes startStr before the sign and colours with the given colour. E.g. with startStr "+"
     * and price "3.00", startStr becomes "+¥" (length 2) and the text is "+¥3.00/unit"; large
     * covers "3" (2..3), small covers ".00" (3..6), and the unit stays unstyled. The unverified
     * placeholder has neither the prefix nor the unit.
     */
    public static SpannableString getPrice(String startStr, String price, String unit, int color) {
        SpannableString spanString;
        if (!UserCache.getUser().isVerifyStatus()) {
            spanString = new SpannableString("¥--.--");
        } else {
            if (TextUtils.isEmpty(startStr)) {
                startStr = "¥";
            } else {
                startStr += "¥";
            }
            spanString = new SpannableString(startStr + price + "/" + unit);
            int decimalPoint = price.indexOf(".");
            if (decimalPoint < 0) decimalPoint = price.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spanString.setSpan(colorSpan, 0, price.length() + startStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelOffset(R.dimen.text_size_18));
            AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelOffset(R.dimen.text_size_14));

            spanString.setSpan(smallSizeSpan, startStr.length() + decimalPoint, startStr.length() + price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(largeSizeSpan, startStr.length(), startStr.length() + decimalPoint, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }


    /**
     * Uses the same layout as the four-argument form, with the fixed orange colour instead of a
     * chosen one.
     */
    public static SpannableString getPrice(String startStr, String price, String unit) {
        SpannableString spanString;
        if (!UserCache.getUser().isVerifyStatus()) {
            spanString = new SpannableString("¥--.--");
        } else {
            if (TextUtils.isEmpty(startStr)) {
                startStr = "¥";
            } else {
                startStr += "¥";
            }
            spanString = new SpannableString(startStr + price + "/" + unit);
            int decimalPoint = price.indexOf(".");
            if (decimalPoint < 0) decimalPoint = price.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_orange_normal));
            spanString.setSpan(colorSpan, 0, price.length() + startStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelOffset(R.dimen.text_size_18));
            AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelOffset(R.dimen.text_size_14));

            spanString.setSpan(smallSizeSpan, startStr.length() + decimalPoint, startStr.length() + price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(largeSizeSpan, startStr.length(), startStr.length() + decimalPoint, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }


    /**
     * 设置原始价格 中间一横线
     * @param price
     * @return
     */
    public static SpannableString getOldPrice(String price) {
        // Strikes through the whole text, sign included. No size or colour is set, so the view's
        // own style applies.
        SpannableString spanString;
        if (!UserCache.getUser().isVerifyStatus()) {
            spanString = new SpannableString("¥--.--");
        } else {
            spanString = new SpannableString("¥" + price);
            StrikethroughSpan span = new StrikethroughSpan();
            spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }


}
