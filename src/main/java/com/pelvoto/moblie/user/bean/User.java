/*
 * Holds the shopkeeper's profile, order counts and session token, and can be passed as a
 * Parcelable. Fields are nullable. The ...String getters turn null or empty values into "", and
 * the ...Int getters substitute defaults; UserCache relies on both when it writes to preferences.
 * writeToParcel and the Parcel constructor handle fields in the same order, which lets CREATOR
 * rebuild an equal object.
 */
package com.pelvoto.moblie.user.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class User implements Parcelable {


    /**
     * Separate from the token; UserHelper checks the token, not this flag.
     */
    private boolean isLogin = false;
    private String shopkeeperName;
    private String shopName;
    private String mobile;
    private String imageUrl;
    private Integer verifyStatus;
    private Integer submitOrderAmount;
    private Integer confirmOrderAmount;
    private Integer deliveryOrderAmount;
    private String serviceHotline;
    private String token;
    private Integer shoppingListCnt;//购物车数量
    private Integer isKaCompany;//是否连锁商店：1，否；2是

    public User() {
    }

    public Integer getShoppingListCnt() {
        return shoppingListCnt;
    }

    public void setShoppingListCnt(Integer shoppingListCnt) {
        this.shoppingListCnt = shoppingListCnt;
    }

    /**
     * Returns 0 when the count was never set, so callers can do arithmetic without a null check.
     */
    public Integer getShoppingListCntInt() {
        return shoppingListCnt==null?0:shoppingListCnt;
    }

    /**
     * Null is treated as 1, the not-a-chain value in the field comment. So IsKaCompany is false
     * unless 2 was set.
     */
    public Integer getIsKaCompany() {
        return isKaCompany!=null?isKaCompany:1;
    }

    public boolean IsKaCompany() {
        return getIsKaCompany() ==2;
    }

    public void setIsKaCompany(Integer isKaCompany) {
        this.isKaCompany = isKaCompany;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Both null and empty become "", which lets UserCache store the token without a null.
     */
    public String getTokenString() {
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getShopkeeperName() {
        return shopkeeperName;
    }

    public void setShopkeeperName(String shopkeeperName) {
        this.shopkeeperName = shopkeeperName;
    }

    public String getShopkeeperNameString() {
        return TextUtils.isEmpty(shopkeeperName) ? "" : shopkeeperName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNameString() {
        return TextUtils.isEmpty(shopName) ? "" : shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileString() {
        return TextUtils.isEmpty(mobile) ? "" : mobile;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrlString() {
        return TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
    }

    public Integer getVerifyStatus() {
        return verifyStatus;
    }

    public String getVerifyStatusString() {
        return verifyStatus==null?"": verifyStatus.toString();
    }

    /**
     * True when verifyStatus is 2 or the user is a chain store. For example, a null verifyStatus
     * maps to 1, yet isKaCompany 2 still gives true.
     */
    public boolean isVerifyStatus() {
        return 2 == getVerifyStatusInt() || IsKaCompany() ;
    }

    public void setVerifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * Null maps to 1, the same default UserCache uses when it reads verifyStatus from preferences.
     */
    public Integer getVerifyStatusInt() {
        return verifyStatus==null?1:verifyStatus;
    }

    public Integer getSubmitOrderAmount() {
        return submitOrderAmount;
    }

    public void setSubmitOrderAmount(Integer submitOrderAmount) {
        this.submitOrderAmount = submitOrderAmount;
    }

    public String getSubmitOrderAmountString() {
        return submitOrderAmount==null?"": submitOrderAmount.toString();
    }

    public Integer getSubmitOrderAmountInt() {
        return submitOrderAmount==null?0:submitOrderAmount;
    }

    public Integer getConfirmOrderAmount() {
        return confirmOrderAmount;
    }

    public void setConfirmOrderAmount(Integer confirmOrderAmount) {
        this.confirmOrderAmount = confirmOrderAmount;
    }

    public String getConfirmOrderAmountString() {
        return confirmOrderAmount==null?"":confirmOrderAmount.toString();
    }

    public Integer getConfirmOrderAmountInt() {
        return confirmOrderAmount==null?0:confirmOrderAmount;
    }

    public Integer getDeliveryOrderAmount() {
        return deliveryOrderAmount;
    }

    public void setDeliveryOrderAmount(Integer deliveryOrderAmount) {
        this.deliveryOrderAmount = deliveryOrderAmount;
    }

    public Integer getDeliveryOrderAmountInt() {
        return deliveryOrderAmount==null?0:deliveryOrderAmount;
    }

    public String getDeliveryOrderAmountString() {
        return deliveryOrderAmount==null?"":deliveryOrderAmount.toString();
    }

    public String getServiceHotline() {
        return serviceHotline;
    }

    public void setServiceHotline(String serviceHotline) {
        this.serviceHotline = serviceHotline;
    }

    public String getServiceHotlineString() {
        return TextUtils.isEmpty(serviceHotline) ? "" : serviceHotline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopkeeperName);
        dest.writeString(this.shopName);
        dest.writeString(this.mobile);
        dest.writeString(this.imageUrl);
        // The Integer fields use writeValue because it records null, which writeInt could not.
        dest.writeValue(this.verifyStatus);
        dest.writeValue(this.submitOrderAmount);
        dest.writeValue(this.confirmOrderAmount);
        dest.writeValue(this.deliveryOrderAmount);
        dest.writeString(this.serviceHotline);
        dest.writeString(this.token);
        // The boolean is written as a byte, 1 for true and 0 for false, and is read back as true
        // when non-zero.
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
        dest.writeValue(this.shoppingListCnt);
        dest.writeValue(this.isKaCompany);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later field is read into the wrong slot.
     */
    protected User(Parcel in) {
        this.shopkeeperName = in.readString();
        this.shopName = in.readString();
        this.mobile = in.readString();
        this.imageUrl = in.readString();
        this.verifyStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.submitOrderAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.confirmOrderAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deliveryOrderAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceHotline = in.readString();
        this.token = in.readString();
        this.isLogin = in.readByte() != 0;
        this.shoppingListCnt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isKaCompany = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Lets the platform rebuild User objects and arrays from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
