/*
 * Parcelable bean for a tradable goods item with identity, name, origin tag, several prices,
 * stock, units, price trend, selection, sale status and a follow flag. Many getters return a
 * non-null fallback ("" or 0) instead of the raw field, and the *String variants format numbers
 * through NumberUtil for display. Status checks compare the boxed codes against fixed numbers: 1
 * means selected or on sale, and priceTrend 1, 2 and 3 mean rising, flat or falling. The Parcel
 * constructor and writeToParcel move fifteen fields in one shared order.
 */
package com.pelvoto.moblie.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class Goods implements Parcelable {
    /**
     * Code 1 is the match value for both selectStatus in isSelectStatus and saleStatus in isSale.
     */
    public final static int SELECT_TRUE = 1;
    public final static int SELECT_FALSE = 2;

    private boolean isFollow = false; // true 已收藏 false 未收藏
    private String id;
    private String name; // 名称 资源通用名
    private String goodsImageUrl; // 图片
    private String tag; // 产地
    private Double price; // 最后成交价(显示原价只有促销价才显示)
    private Double promotionPrice;
    private Double unitPrice; // 单价 原价
    private String unit; // 计量单位
    private Integer quantity; // 库存
    private String subUnit; // 下一层计量单位
    private Integer priceTrend; // 价格趋势 1: 上涨, 2:持平, 3:下降
    private Integer selectStatus; // 选中状态 1: 选中, 2:未选中
    private Integer saleStatus; // 销售状态 1: 正常销售
    private Double previousPrice; // 昨日价格

    public Goods() {
    }

    /**
     * Field order here must mirror writeToParcel exactly; isFollow comes last as a single byte,
     * where any nonzero value reads as true.
     */
    protected Goods(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.goodsImageUrl = in.readString();
        this.tag = in.readString();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.promotionPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.unitPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.unit = in.readString();
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subUnit = in.readString();
        this.priceTrend = (Integer) in.readValue(Integer.class.getClassLoader());
        this.selectStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.previousPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.saleStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isFollow = in.readByte() != 0;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean follow) {
        isFollow = follow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null becomes "", so callers can concatenate or compare without a null check.
     */
    public String getIdString() {
        return id == null ? "" : id.toString();
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsImageUrl() {
        return TextUtils.isEmpty(goodsImageUrl) ? "" : goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    /** 商品轮播图 */
    public List<String> getImageList() {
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

    public String getTag() {
        return TextUtils.isEmpty(tag) ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Raw getter that may return null, unlike getPriceDouble, which substitutes 0 so
     * getPriceString always has a number to format.
     */
    public Double getPrice() {
        return price;
    }

    /** 返回double 类型的原价 */
    public Double getPriceDouble() {
        return price != null ? price : 0D;
    }

    /** 返回string 类型的原价 */
    public String getPriceString() {
        return NumberUtil.format(getPriceDouble());
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /** 返回double 类型的促销价 */
    public Double getPromotionPrice() {
        // This getter itself replaces null with 0, so a missing promotion price reads the same as
        // a promotion price of zero.
        return promotionPrice != null ? promotionPrice : 0D;
    }

    public void setPromotionPrice(Double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    /** 返回string 类型的促销价 */
    public String getPromotionPriceString() {
        return NumberUtil.format(getPromotionPrice());
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /** 返回string 类型的单价 */
    public String getUnitPriceString() {
        // Unlike getPriceString, a missing unit price yields "" rather than a formatted zero, so
        // the text is empty.
        return unitPrice == null ? "" : NumberUtil.format(unitPrice);
    }

    public String getUnit() {
        return TextUtils.isEmpty(unit) ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSubUnit() {
        return TextUtils.isEmpty(subUnit) ? "" : subUnit;
    }

    public void setSubUnit(String subUnit) {
        this.subUnit = subUnit;
    }

    public Integer getPriceTrend() {
        return priceTrend;
    }

    public void setPriceTrend(Integer priceTrend) {
        this.priceTrend = priceTrend;
    }

    public Integer getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(Integer saleStatus) {
        this.saleStatus = saleStatus;
    }

    public boolean isSale() {
        // The null check must come first: comparing an int with a null Integer would unbox it and
        // throw NullPointerException. Only a status of exactly 1 counts as on sale.
        return saleStatus != null && SELECT_TRUE == saleStatus;
    }

    /** 是否选中 */
    public boolean isSelectStatus() {
        // Same null-safe pattern as isSale: an unset selectStatus counts as not selected.
        return selectStatus != null && SELECT_TRUE == selectStatus;
    }

    public String getSelectStatusString() {
       // Gives the numeric code as text, e.g. "1" for selected, or "" when unset.
       return selectStatus == null ? "" : selectStatus.toString();
    }

    public Integer getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(Integer selectStatus) {
        this.selectStatus = selectStatus;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /** 返回integer 类型的库存 */
    public Integer getQuantityInt() {
        // Unknown stock is treated as 0, so callers doing arithmetic never receive null.
        return quantity == null ? 0 : quantity;
    }

    /** 返回string 类型的库存 */
    public String getQuantityString() {
        return quantity == null ? "" : quantity.toString();
    }

    public Double getPreviousPrice() {
        return previousPrice;
    }

    public void setPreviousPrice(Double previousPrice) {
        this.previousPrice = previousPrice;
    }

    /**
     * 返回昨日的价格
     */
    public Double getPreviousPriceDouble(){
      // A missing yesterday price reads as 0, matching the other *Double getters.
      return previousPrice == null?0d:previousPrice;
    }

    /** 返回是否上涨 */
    public boolean isRose() {
        return priceTrendType(1);
    }

    /** 返回是否平盘 */
    public boolean isFlat() {
        return priceTrendType(2);
    }

    /** 返回是否下跌 */
    public boolean isFall() {
        return priceTrendType(3);
    }

    /**
     * 返回价格趋势类型
     *
     * @param what 1: 上涨, 2:持平, 3:下降
     */
    private boolean priceTrendType(int what) {
        // Shared by isRose, isFlat and isFall; a null trend or any code outside 1 to 3 makes all
        // three return false.
        return priceTrend != null && what == priceTrend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.goodsImageUrl);
        dest.writeString(this.tag);
        dest.writeValue(this.price);
        dest.writeValue(this.promotionPrice);
        dest.writeValue(this.unitPrice);
        dest.writeString(this.unit);
        dest.writeValue(this.quantity);
        dest.writeString(this.subUnit);
        dest.writeValue(this.priceTrend);
        dest.writeValue(this.selectStatus);
        dest.writeValue(this.previousPrice);
        dest.writeValue(this.saleStatus);
        // The flag is packed into one byte, 1 for true and 0 for false, which the Parcel
        // constructor reads back with != 0.
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
    }

    /**
     * Android recreates Goods from a Parcel through this static CREATOR, which delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
