/*
 * Holds three logistics price values as strings and passes them through Android Parcels. The
 * getters replace a null field with a default, but the parcel round trip keeps nulls as they are.
 */
package com.pelvoto.moblie.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc    : 物流价格
 */
public class LogisticsPrice implements Parcelable {

    private String logisticsPrice;
    private String threshold;
    private String doorsill;

    public String getLogisticsPrice() {
        return logisticsPrice == null ? "" : logisticsPrice;
    }

    public void setLogisticsPrice(String logisticsPrice) {
        this.logisticsPrice = logisticsPrice;
    }

    public String getThreshold() {
        return threshold == null ? "" : threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getDoorsill() {
        // Unlike the other two getters, a missing doorsill falls back to "0.00" rather than an
        // empty string.
        return doorsill == null ? "0.00" : doorsill;
    }

    public void setDoorsill(String doorsill) {
        this.doorsill = doorsill;
    }

    /**
     * Reads the strings in the order writeToParcel writes them: logisticsPrice, threshold,
     * doorsill. Changing either side alone silently swaps values. As the only declared
     * constructor, and a private one, it leaves CREATOR as the shown way to build an instance.
     */
    private LogisticsPrice(Parcel in) {
        this.logisticsPrice = in.readString();
        this.threshold = in.readString();
        this.doorsill = in.readString();
    }

    public static final Creator<LogisticsPrice> CREATOR = new Creator<LogisticsPrice>() {
        @Override
        public LogisticsPrice createFromParcel(Parcel in) {
            return new LogisticsPrice(in);
        }

        @Override
        public LogisticsPrice[] newArray(int size) {
            return new LogisticsPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logisticsPrice);
        dest.writeString(this.threshold);
        dest.writeString(this.doorsill);
    }
}
