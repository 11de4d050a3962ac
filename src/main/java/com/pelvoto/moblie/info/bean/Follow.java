package com.pelvoto.moblie.info.bean;

import android.text.TextUtils;

/**
 * 收藏的商品ID, all in one comma-separated string.
 */
public class Follow {
    private String goodsId;

    public String getGoodsId() {
        return TextUtils.isEmpty(goodsId) ? "" : goodsId;
    }
}
