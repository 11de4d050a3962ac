/*
 * Goods detail data whose getters turn raw, possibly missing fields into values ready for display.
 * Prices are formatted through NumberUtil, with a missing price treated as 0, and the coded fields
 * priceTrend and saleStatus become booleans. The image field is split into a list for the
 * carousel, and goodsUrl gives the detail web page address.
 */
package com.pelvoto.moblie.goods.bean;

import android.text.TextUtils;

import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情. Text getters give "" for unset values.
 */
public class GoodsDetail {

    private boolean isFollow = false; // true 已收藏 false 未收藏
    private String name;
    private String desc; // 简介
    private String goodsImageUrl; // 图片, 多张以 | 分隔
    private String tag; // 标签, 以 , 分隔
    private Double price;
    private Double promotionPrice;
    private Double unitPrice;
    private String unit;
    private String subUnit;
    private Integer priceTrend; // 价格趋势 1: 上涨, 2:持平, 3:下降
    private Integer saleStatus; // 销售状态 1: 正常销售
    private String packageType; // 包装
    private String activity; // 活动
    private String origin; // 产地
    private Integer headCount; // 头数
    private String weight; // 净重(KG)
    private String quality; // 质量
    private String goodsUrl; // 详情页

    public boolean isFollow() {
        return isFollow;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getDesc() {
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    /** 商品轮播图 */
    public List<String> getImageList() {
        List<String> urls = new ArrayList<>();
        // An unset image string yields a one-element list holding "" rather than an empty list.
        if (!CheckUtil.isEmpty(goodsImageUrl)) {
            // The pipe is escaped because split takes a regular expression; for example,
            // "a.jpg|b.jpg" gives two URLs. Trailing empty pieces are dropped by split.
            String[] imgs = goodsImageUrl.split("\\|");
            for (String img : imgs) {
                urls.add(img);
            }
        } else {
            urls.add("");
        }
        return urls;
    }

    public String getTag() {
        return TextUtils.isEmpty(tag) ? "" : tag;
    }

    /** 返回string 类型的原价 */
    public String getPriceString() {
        // A missing price shows as the formatted value of 0 rather than blank, unlike
        // getUnitPriceString, which gives "".
        return NumberUtil.format(price != null ? price : 0D);
    }

    /** 促销价, null 表示没有促销 */
    public Double getPromotionPrice() {
        return promotionPrice;
    }

    public String getPromotionPriceString() {
        // The text form cannot tell a missing promotion from a zero one. Only getPromotionPrice
        // keeps that distinction, through null.
        return NumberUtil.format(promotionPrice != null ? promotionPrice : 0D);
    }

    public String getUnitPriceString() {
        return unitPrice == null ? "" : NumberUtil.format(unitPrice);
    }

    public String getUnit() {
        return TextUtils.isEmpty(unit) ? "" : unit;
    }

    public String getSubUnit() {
        return TextUtils.isEmpty(subUnit) ? "" : subUnit;
    }

    public boolean isSale() {
        // Compares the code with Goods.SELECT_TRUE; null or any other code means not on sale.
        return saleStatus != null && Goods.SELECT_TRUE == saleStatus;
    }

    /** 返回是否上涨 */
    public boolean isRose() {
        // Only code 1 is a rise and only code 3 a fall, so code 2 or null makes both isRose and
        // isFall false.
        return priceTrend != null && priceTrend == 1;
    }

    /** 返回是否下跌 */
    public boolean isFall() {
        return priceTrend != null && priceTrend == 3;
    }

    public String getPackageType() {
        return TextUtils.isEmpty(packageType) ? "" : packageType;
    }

    public String getActivity() {
        // Returned raw, so unlike most text getters here this can be null.
        return activity;
    }

    public String getOrigin() {
        return TextUtils.isEmpty(origin) ? "" : origin;
    }

    public Integer getHeadCount() {
        // May be null, since no default is applied.
        return headCount;
    }

    public String getWeight() {
        return TextUtils.isEmpty(weight) ? "" : weight;
    }

    public String getQuality() {
        return TextUtils.isEmpty(quality) ? "" : quality;
    }

    public String getGoodsUrl() {
        return TextUtils.isEmpty(goodsUrl) ? "" : goodsUrl;
    }
}
