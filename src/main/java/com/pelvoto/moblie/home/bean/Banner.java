package com.pelvoto.moblie.home.bean;

import android.text.TextUtils;

/**
 * 轮播图 / 热门推荐: an image and the URL it opens. A goodsid query parameter opens that goods.
 */
public class Banner {
    private String imageUrl;
    private String redirectUrl;

    public String getImageUrl() {
        return TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
    }

    public String getRedirectUrl() {
        return TextUtils.isEmpty(redirectUrl) ? "" : redirectUrl;
    }
}
