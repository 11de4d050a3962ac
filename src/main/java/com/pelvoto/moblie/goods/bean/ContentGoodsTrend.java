package com.pelvoto.moblie.goods.bean;

import android.text.TextUtils;

import com.pelvoto.common.bean.BaseRespListData;

/**
 * 商品走势: the quotes in content, oldest first, and the price unit.
 */
public class ContentGoodsTrend extends BaseRespListData<Trend> {
    private String unit;

    public String getUnit() {
        return TextUtils.isEmpty(unit) ? "" : unit;
    }
}
