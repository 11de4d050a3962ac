/*
 * City entry holding a code, a display name and its Region list, made Parcelable so the nested
 * tree can be passed between components. The regions are written as a typed list and rebuilt with
 * Region.CREATOR, so each Region goes through its own parcel methods.
 */
package com.pelvoto.moblie.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 市, with its regions.
 */
public class City implements Parcelable {
    private String code;
    private String desc;
    private List<Region> regions;

    public City() {
    }

    protected City(Parcel in) {
        this.code = in.readString();
        this.desc = in.readString();
        // Reads code, then desc, then the region list. This is the order writeToParcel uses, so
        // the list must stay after the two strings.
        this.regions = in.createTypedArrayList(Region.CREATOR);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<Region> getRegions() {
        return regions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.desc);
        dest.writeTypedList(this.regions);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
