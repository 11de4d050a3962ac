/*
 * Holds a pre-order and passes it through Android Parcels: its goods, delivery address, ID, goods
 * and logistics totals, quantity and payment mode. Some getters supply defaults for null fields: 0
 * for quantity, 1 for payment mode, and a NumberUtil-formatted 0 for the price strings. The stored
 * fields and the parcel still keep nulls.
 */
package com.pelvoto.moblie.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.moblie.address.bean.Address;
import com.pelvoto.moblie.goods.bean.Goods;

import java.util.List;

public class ShoppingPreOrder implements Parcelable {

    private List<Goods> goods;
    private Address delivery;
    private String preorderID;
    private Double goodsTotalPrice;
    private Double logisticsPrice;
    private Integer totalQuantity;
    private Integer paymentMode;

    public ShoppingPreOrder() {
    }

    public Integer getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * getTotalQuantity may return null; this companion returns 0 instead.
     */
    public Integer getTotalQuantityInt() {
        return totalQuantity == null ? 0 : totalQuantity;
    }

    public Integer getPaymentMode() {
        // This getter applies its default directly, so a null mode reads as 1. writeToParcel uses
        // the field, not this getter, so a null still parcels as null and the default applies
        // again after reading.
        return paymentMode != null ? paymentMode : 1;
    }

    public void setPaymentMode(Integer paymentMode) {
        this.paymentMode = paymentMode;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public Address getDelivery() {
        return delivery;
    }

    public void setDelivery(Address delivery) {
        this.delivery = delivery;
    }

    public Double getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public void setGoodsTotalPrice(Double goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }

    public String getGoodsTotalPriceString(){
        // A null total is formatted as NumberUtil.format(0), so the string is never built from
        // null.
        return goodsTotalPrice == null ? NumberUtil.format(0) : NumberUtil.format(goodsTotalPrice);
    }

    public Double getLogisticsPrice() {
        return logisticsPrice;
    }

    public void setLogisticsPrice(Double logisticsPrice) {
        this.logisticsPrice = logisticsPrice;
    }

    public String getLogisticsPriceString(){
        // The same null-to-zero formatting applies to the logistics price.
        return logisticsPrice == null ? NumberUtil.format(0) : NumberUtil.format(logisticsPrice);
    }

    public String getPreorderID() {
        return preorderID;
    }

    public void setPreorderID(String preorderID) {
        this.preorderID = preorderID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.goods);
        // writeParcelable records the concrete class of delivery, and the constructor reads it
        // back with Address's class loader to resolve that class.
        dest.writeParcelable(this.delivery, flags);
        dest.writeString(this.preorderID);
        dest.writeValue(this.goodsTotalPrice);
        dest.writeValue(this.logisticsPrice);
        dest.writeValue(this.totalQuantity);
        dest.writeValue(this.paymentMode);
    }

    /**
     * Reads in the same order writeToParcel writes: goods, delivery, ID, the two prices, quantity,
     * then payment mode. Either side must change together with the other.
     */
    protected ShoppingPreOrder(Parcel in) {
        this.goods = in.createTypedArrayList(Goods.CREATOR);
        this.delivery = in.readParcelable(Address.class.getClassLoader());
        this.preorderID = in.readString();
        this.goodsTotalPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.logisticsPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.totalQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.paymentMode = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ShoppingPreOrder> CREATOR = new Creator<ShoppingPreOrder>() {
        @Override
        public ShoppingPreOrder createFromParcel(Parcel source) {
            return new ShoppingPreOrder(source);
        }

        @Override
        public ShoppingPreOrder[] newArray(int size) {
            return new ShoppingPreOrder[size];
        }
    };
}
