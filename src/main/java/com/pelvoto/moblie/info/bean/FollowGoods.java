/*
 * Carries one followed goods item and passes it between components through Parcel. Plain getters
 * return the stored boxed value, which may be null. The String, Int and Double variants and the
 * is-checks substitute an empty string, 0 or false instead. The adapter relies on the null-safe
 * forms for previous price, name, image url, unit and tag, and on the raw price fields to pick the
 * displayed price. writeToParcel and the Parcel constructor must list the fields in the same
 * order.
 */
package com.pelvoto.moblie.info.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.moblie.goods.bean.Trend;

import java.util.List;

public class FollowGoods implements Parcelable {

    private String id;                          //ID
    private String name;                        //名称
    private String goodsImageUrl;               //商品配图url地址
    private String tag;                         //标签
    private Double price;                       //商品当前价格
    /**
     * Read by the adapter as the selling price only when non-null and above zero; otherwise price
     * is shown.
     */
    private Double promotionPrice;              //促销价格
    private Double unitPrice;                   //商品单价
    private String unit;                        //单位
    private Integer quantity;                   //商品售卖数量
    private String subUnit;                     //所属单位
    private List<Trend> market;                 //价格趋势
    /**
     * isRose, isFlat and isFall each test one code, and all three are false when it is null or any
     * other number.
     */
    private Integer priceTrend;                 //价格趋势(1=>涨；2=>平；3=>落)
    private String saleStatus;                  //售卖状态
    private Integer selectStatus;               //选购状态
    /**
     * Compared with the effective current price to decide flat versus changed, and read through
     * getPreviousPriceDouble, which turns null into 0.
     */
    private Double previousPrice;	            //昨日价格

    public FollowGoods(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdString() {
        // Returns an empty string instead of null so the adapter can send it in the unfollow
        // request.
        return this.id == null ? "" : id.toString();
    }

    public String getName() {
        // TextUtils.isEmpty covers both null and empty text, so callers can pass the result
        // straight to setText.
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

    public String getTag() {
        return TextUtils.isEmpty(tag) ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPriceString() {
        // Formats through NumberUtil.format, and an unset price yields an empty string rather than
        // null.
        return this.price == null ? "" : NumberUtil.format(this.price.doubleValue());
    }

    public Double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(Double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getPromotionPriceString() {
        return this.promotionPrice == null ? "" : NumberUtil.format(this.promotionPrice.doubleValue());
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnitPriceString() {
        // Uses Double.toString rather than NumberUtil.format, so 5.0 renders as "5.0".
        return this.unitPrice == null ? "" : unitPrice.toString();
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

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public boolean isSelectStatus() {
        // Only the value 1 counts as selected; null and any other number give false.
        return null != selectStatus && 1 == selectStatus.intValue();
    }

    public String getSelectStatusString() {
        return this.selectStatus == null ? "" : selectStatus.toString();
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

    public Integer getQuantityInt() {
        // Returns 0 for a missing quantity so callers can unbox it without a null check.
        return quantity == null ? Integer.valueOf(0) : quantity;
    }

    public String getQuantityString() {
        return this.quantity == null ? "" : quantity.toString();
    }

    public Double getPreviousPrice() {
        return previousPrice;
    }

    public void setPreviousPrice(Double previousPrice) {
        this.previousPrice = previousPrice;
    }

    public Double getPreviousPriceDouble() {
        // A missing previous price becomes 0, the value the adapter compares against and passes as
        // the percentage base.
        return previousPrice == null ? Double.valueOf(0) : previousPrice;
    }

    //上涨
    public boolean isRose(){
        return this.priceTrendType(1);
    }
    //平
    public boolean isFlat(){
        return this.priceTrendType(2);
    }
    //下跌
    public boolean isFall(){
        return this.priceTrendType(3);
    }

    public List<Trend> getMarket() {
        return market;
    }

    public void setMarket(List<Trend> market) {
        this.market = market;
    }

    /**
     * @param priceTrend 1=>涨；2=>平；3=>落
     */
    private boolean priceTrendType(int priceTrend){
        // The null check comes first so an unset trend returns false instead of failing on
        // intValue.
        return this.priceTrend != null && priceTrend == this.priceTrend.intValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable boxed numbers go through writeValue, which records a type marker and so keeps
        // null, while text uses writeString. Reordering any line here without the same change in
        // the constructor shifts every later field.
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
        // Written as a typed list, so it must be read back with Trend.CREATOR, as the constructor
        // does.
        dest.writeTypedList(this.market);
        dest.writeValue(this.priceTrend);
        dest.writeString(this.saleStatus);
        dest.writeValue(this.selectStatus);
        dest.writeValue(this.previousPrice);
    }

    /**
     * Mirrors writeToParcel field by field, so a new field must be added at the same position in
     * both methods.
     */
    protected FollowGoods(Parcel in) {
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
        this.market = in.createTypedArrayList(Trend.CREATOR);
        this.priceTrend = (Integer) in.readValue(Integer.class.getClassLoader());
        this.saleStatus = in.readString();
        this.selectStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.previousPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<FollowGoods> CREATOR = new Parcelable.Creator<FollowGoods>() {
        @Override
        public FollowGoods createFromParcel(Parcel source) {
            return new FollowGoods(source);
        }

        @Override
        public FollowGoods[] newArray(int size) {
            return new FollowGoods[size];
        }
    };
}
