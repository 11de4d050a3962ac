/*
 * Leaf of the province, city and region tree: a code and a display name that parcel as two
 * strings, rebuilt by CREATOR through the Parcel constructor.
 */
package com.pelvoto.moblie.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区.
 */
public class Region implements Parcelable {
    private String code;
    private String desc;

    public Region() {
    }

    /**
     * Reads code, then desc, matching writeToParcel. Swapping the order on one side only would
     * exchange the two values.
     */
    protected Region(Parcel in) {
        this.code = in.readString();
        this.desc = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.desc);
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
