/*
 * One logistics step of an order: a status code, its description and a time in seconds, made
 * Parcelable so the steps can be passed between components. The Parcel constructor reads the three
 * fields in the order writeToParcel writes them, and the time is formatted through TimeUtil after
 * scaling to milliseconds.
 */
package com.pelvoto.moblie.info.indent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvoto.common.utils.TimeUtil;

import java.util.Date;

/**
 * 物流信息: one step of an order, with the orderStatus codes.
 */
public class DeliveryInfo implements Parcelable {
    private Integer status;
    private String statusDesc;
    private Long timeStamp; // 秒

    public DeliveryInfo() {
    }

    protected DeliveryInfo(Parcel in) {
        // Status and time go through readValue, so a null Integer or Long survives the round trip.
        // The description is read as a plain string.
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.statusDesc = in.readString();
        this.timeStamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    /** A null status reads as 0. */
    public int getStatus() {
        return status == null ? 0 : status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTimeStampString() {
        String str;
        try {
            // A null timeStamp fails on unboxing and falls back to the current time, shown with
            // dashes instead of the 年月日 pattern.
            str = TimeUtil.format(timeStamp * 1000, "yyyy年MM月dd日 HH:mm:ss");
        } catch (Exception e) {
            str = TimeUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        }
        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.status);
        dest.writeString(this.statusDesc);
        dest.writeValue(this.timeStamp);
    }

    public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
        @Override
        public DeliveryInfo createFromParcel(Parcel source) {
            return new DeliveryInfo(source);
        }

        @Override
        public DeliveryInfo[] newArray(int size) {
            return new DeliveryInfo[size];
        }
    };
}
