/*
 * One price quote with its time in seconds, made Parcelable so quote lists can be handed between
 * components. A missing price reads as 0, and the time text is built by scaling seconds to
 * milliseconds for TimeUtil.
 */
package com.pelvoto.moblie.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.TimeUtil;

import java.util.Date;

/**
 * 一次报价: 价格和时间(秒).
 */
public class Trend implements Parcelable {
    private Double price;
    private Long timeStamp; // 秒

    public Trend() {
    }

    protected Trend(Parcel in) {
        // readValue and writeValue carry a null Double or Long through the parcel, which
        // readDouble and readLong could not do.
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.timeStamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    /** A null price reads as 0. */
    public Double getPrice() {
        return price != null ? price : 0D;
    }

    public String getPriceString() {
        return NumberUtil.format(getPrice());
    }

    public long getTimestampLong() {
        return timeStamp == null ? 0 : timeStamp;
    }

    public String getTimeStampString() {
        String str;
        try {
            // Multiplying by 1000 turns seconds into milliseconds, e.g. 1500000000 becomes
            // 1500000000000. A null timeStamp throws on unboxing, and the catch then shows the
            // current time in a dashed pattern.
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
        dest.writeValue(this.price);
        dest.writeValue(this.timeStamp);
    }

    public static final Creator<Trend> CREATOR = new Creator<Trend>() {
        @Override
        public Trend createFromParcel(Parcel source) {
            return new Trend(source);
        }

        @Override
        public Trend[] newArray(int size) {
            return new Trend[size];
        }
    };
}
