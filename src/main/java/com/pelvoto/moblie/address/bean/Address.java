/*
 * Address record that moves between screens as a Parcel and turns its stored location codes into
 * display text through CityUtil. The Parcel constructor and writeToParcel handle the eight string
 * fields in one fixed order, and CREATOR calls that constructor to rebuild an instance. Each name
 * getter resolves its code only when the code is non-empty. It passes the parent codes along, so a
 * city is looked up under its province, and a region under its province and city.
 */
package com.pelvoto.moblie.address.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvoto.moblie.address.CityUtil;

/**
 * 收货地址. Province, city and region hold the codes of citys.json; the *String getters give their
 * names. Parcelable only: being Serializable too would make putExtra("address", address) ambiguous.
 */
public class Address implements Parcelable {

    private String deliveryId;
    private String deliveryProvince;
    private String deliveryCity;
    private String deliveryRegion;
    private String address; // 详细地址
    private String receiver;
    private String receiverPhone;
    private String isDefault; // "1" 默认地址

    public Address() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only would shift every later value into the wrong field.
     */
    protected Address(Parcel in) {
        this.deliveryId = in.readString();
        this.deliveryProvince = in.readString();
        this.deliveryCity = in.readString();
        this.deliveryRegion = in.readString();
        this.address = in.readString();
        this.receiver = in.readString();
        this.receiverPhone = in.readString();
        this.isDefault = in.readString();
    }

    /**
     * Province, city and region names followed by the street text, without separator.
     */
    public String getAddressText() {
        // Each part is "" when its code or text is empty, so a missing part drops out of the
        // result. For example, with no region set, the result is the province, city and street
        // text run together.
        return getDeliveryProvinceString() + getDeliveryCityString() + getDeliveryRegionString() + getAddressString();
    }

    public String getDeliveryId() {
        return deliveryId;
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

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getDeliveryProvinceString() {
        return TextUtils.isEmpty(deliveryProvince) ? "" : CityUtil.getProvinceDesc(deliveryProvince);
    }

    public String getDeliveryCityString() {
        // Only the city code is checked for emptiness here, but the province code is passed along
        // with it to the lookup.
        return TextUtils.isEmpty(deliveryCity) ? "" : CityUtil.getCityDesc(deliveryProvince, deliveryCity);
    }

    public String getDeliveryRegionString() {
        // The region lookup likewise gets both parent codes, and only deliveryRegion is checked
        // before the call.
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

    /** 是否默认地址 */
    public boolean isDefault() {
        // Any value other than the exact string "1", including null, counts as not default.
        return "1".equals(isDefault);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(this.deliveryId);
        dest.writeString(this.deliveryProvince);
        dest.writeString(this.deliveryCity);
        dest.writeString(this.deliveryRegion);
        dest.writeString(this.address);
        dest.writeString(this.receiver);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.isDefault);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
