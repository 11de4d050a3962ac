/*
 * Holds the news page address and reads a missing value as "".
 */
package com.pelvoto.moblie.main.bean;

import android.text.TextUtils;

/**
 * 资讯页地址.
 */
public class NewsUrl {
    private String newsURL;

    public String getNewsURL() {
        return TextUtils.isEmpty(newsURL) ? "" : newsURL;
    }
}
