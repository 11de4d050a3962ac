/*
 * Parcelable bean for a commodity list entry, carrying name, price, unit, quantity, head count,
 * weight and quality plus a '|'-separated image string. Most getters return stored values as is;
 * getGoodsImageUrl maps null or empty to "" and getImageList turns the image string into a list.
 * The Parcel constructor and writeToParcel move the eight fields in one shared order, which
 * CREATOR relies on to rebuild instances.
 */
package com.pelvoto.moblie.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvoto.common.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直送 超市 商品列表
 */
public class CommodityList implements Parcelable {
    private Integer quantity; // 数量
    private String name; // 名称
    private String goodsImageUrl; // 图片
    private Double price; // 当前价格 单价
    private Integer headCount; // 商品头数
    private String weight; // 商品净重
    private String quality; // 商品质量
    private String unit; // 计量单位


    public CommodityList() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    protected CommodityList(Parcel in) {
        this.name = in.readString();
        this.goodsImageUrl = in.readString();
        // readValue keeps boxed numbers nullable, so a missing price or count survives the round
        // trip as null instead of zero.
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.headCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.weight = in.readString();
        this.quality = in.readString();
        this.unit = in.readString();
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsImageUrl() {
        return TextUtils.isEmpty(goodsImageUrl)?"":goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    /** 商品轮播图 */
    public List<String> getImageList() {
        // Splits on a literal '|' (escaped because split takes a regex): "a.jpg|b.jpg" yields
        // ["a.jpg", "b.jpg"]; when CheckUtil reports the string empty, the list holds one empty
        // string instead.
        List<String> urls = new ArrayList<>();
        if (!CheckUtil.isEmpty(goodsImageUrl)) {
            String[] imgs = goodsImageUrl.split("\\|");
            for (String img : imgs) {
                urls.add(img);
            }
        } else {
            urls.add("");
        }
        return urls;
    }
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getHeadCount() {
        return headCount;
    }

    public void setHeadCount(Integer headCount) {
        this.headCount = headCount;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.goodsImageUrl);
        dest.writeValue(this.price);
        dest.writeValue(this.headCount);
        dest.writeString(this.weight);
        dest.writeString(this.quality);
        dest.writeString(this.unit);
        dest.writeValue(this.quantity);
    }

    /**
     * CREATOR is the static field Android looks up to recreate instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<CommodityList> CREATOR = new Parcelable.Creator<CommodityList>() {
        @Override
        public CommodityList createFromParcel(Parcel source) {
            return new CommodityList(source);
        }

        @Override
        public CommodityList[] newArray(int size) {
            return new CommodityList[size];
        }
    };
}
