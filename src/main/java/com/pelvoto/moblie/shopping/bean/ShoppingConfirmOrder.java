/*
 * Holds a confirmed order and parcels it between Android components: delivery location, receiver,
 * order ID, creation time, payment mode, prices and goods. The raw getters return fields as
 * stored. The ...String getters turn empty values into "" and resolve the location parts through
 * CityUtil. getAddressText joins those resolved parts into one line. Parceling depends on a fixed
 * field order that writeToParcel and the protected constructor share.
 */
package com.pelvoto.moblie.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.TimeUtil;
import com.pelvoto.moblie.address.CityUtil;
import com.pelvoto.moblie.goods.bean.Goods;

import java.util.Date;
import java.util.List;

public class ShoppingConfirmOrder implements Parcelable {

    private String deliveryProvince;
    private String deliveryCity;
    private String deliveryRegion;
    private String address;
    private String receiver;
    private String receiverPhone;

    private String orderID;
    private Long orderCreateTime;
    private Integer paymentMode;
    private Double logisticsPrice;
    private Double discount;
    private String remark;
    private Double totalPrice;
    private List<Goods> goods;

    public ShoppingConfirmOrder() {
    }

    /**
     * Must read fields in the order writeToParcel writes them. Boxed numbers go through readValue,
     * so a null written by writeValue comes back null. goods is rebuilt with Goods.CREATOR to
     * mirror writeTypedList.
     */
    protected ShoppingConfirmOrder(Parcel in) {
        this.deliveryProvince = in.readString();
        this.deliveryCity = in.readString();
        this.deliveryRegion = in.readString();
        this.address = in.readString();
        this.receiver = in.readString();
        this.receiverPhone = in.readString();
        this.orderID = in.readString();
        this.orderCreateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.paymentMode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.logisticsPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.discount = (Double) in.readValue(Double.class.getClassLoader());
        this.remark = in.readString();
        this.totalPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.goods = in.createTypedArrayList(Goods.CREATOR);
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public String getAddressText(){
        // Joins the province, city, region and street parts with no separator. Any empty part
        // contributes "", so with only address set the result is just the address.
        return getDeliveryProvinceString()+getDeliveryCityString()+getDeliveryRegionString()+getAddressString();
    }

    public String getDeliveryProvince() {
        return deliveryProvince;
    }

    public void setDeliveryProvince(String deliveryProvince) {
        this.deliveryProvince = deliveryProvince;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public String getDeliveryRegion() {
        return deliveryRegion;
    }

    public void setDeliveryRegion(String deliveryRegion) {
        this.deliveryRegion = deliveryRegion;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getDeliveryProvinceString() {
        // An empty province skips the CityUtil lookup and yields "".
        return TextUtils.isEmpty(deliveryProvince) ? "" : CityUtil.getProvinceDesc(deliveryProvince);
    }

    public String getDeliveryCityString() {
        // The city lookup is also given the province, so its result depends on both fields,
        // although only the city is checked for emptiness.
        return TextUtils.isEmpty(deliveryCity) ? "" : CityUtil.getCityDesc(deliveryProvince, deliveryCity);
    }

    public String getDeliveryRegionString() {
        // Likewise, the region lookup takes the province and city as well as the region.
        return TextUtils.isEmpty(deliveryRegion) ? "" : CityUtil.getRegionDesc(deliveryProvince, deliveryCity, deliveryRegion);
    }

    public String getAddressString() {
        return TextUtils.isEmpty(address) ? "" : address;
    }

    public String getReceiverString() {
        return TextUtils.isEmpty(receiver) ? "" : receiver;
    }

    public String getReceiverPhoneString() {
        return TextUtils.isEmpty(receiverPhone) ? "" : receiverPhone;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderIDString() {
        return TextUtils.isEmpty(orderID) ? "" : orderID;
    }

    public Long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(Long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getOrderCreateTimeString() {
        String time;
        try {
            // The stored time is multiplied by 1000 before formatting, so it is treated as
            // seconds: 1 becomes 1000 ms. A null time fails here on unboxing, which the catch
            // handles.
            time = TimeUtil.format(orderCreateTime * 1000, "yyyy年MM月dd日 HH:mm:ss");
        } catch (Exception e) {
            // On any exception, the current date is formatted instead, using a dash-separated
            // pattern rather than the one above.
            time = TimeUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        }
        return time;
    }

    public Integer getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(Integer paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Double getLogisticsPrice() {
        return logisticsPrice;
    }

    public void setLogisticsPrice(Double logisticsPrice) {
        this.logisticsPrice = logisticsPrice;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getTotalPriceDouble() {
        // A null total is passed to NumberUtil.conversion as 0.00, so the converter is never
        // handed a null.
        return totalPrice == null ? NumberUtil.conversion(0.00) : NumberUtil.conversion(totalPrice);
    }

    public static final Creator<ShoppingConfirmOrder> CREATOR = new Creator<ShoppingConfirmOrder>() {
        @Override
        public ShoppingConfirmOrder createFromParcel(Parcel source) {
            return new ShoppingConfirmOrder(source);
        }

        @Override
        public ShoppingConfirmOrder[] newArray(int size) {
            return new ShoppingConfirmOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. Adding or moving a field means changing
        // the protected constructor in the same way.
        dest.writeString(this.deliveryProvince);
        dest.writeString(this.deliveryCity);
        dest.writeString(this.deliveryRegion);
        dest.writeString(this.address);
        dest.writeString(this.receiver);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.orderID);
        dest.writeValue(this.orderCreateTime);
        dest.writeValue(this.paymentMode);
        dest.writeValue(this.logisticsPrice);
        dest.writeValue(this.discount);
        dest.writeString(this.remark);
        dest.writeValue(this.totalPrice);
        // writeTypedList accepts a null list, and createTypedArrayList on the read side then
        // returns null.
        dest.writeTypedList(this.goods);
    }
}
