/*
 * Province entry holding a code, a display name and its City list, made Parcelable so the whole
 * province, city and region tree can be passed in one piece. Writing the cities as a typed list
 * lets each City, and through it each Region, parcel itself.
 */
package com.pelvoto.moblie.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 省, an entry of citys.json / ka_citys.json.
 */
public class Province implements Parcelable {
    private String code;
    private String desc;
    private List<City> citys;

    public Province() {
    }

    protected Province(Parcel in) {
        this.code = in.readString();
        this.desc = in.readString();
        // Reads code, desc and then the city list rebuilt with City.CREATOR, the same order
        // writeToParcel writes them.
        this.citys = in.createTypedArrayList(City.CREATOR);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<City> getCitys() {
        return citys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.desc);
        dest.writeTypedList(this.citys);
    }

    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel source) {
            return new Province(source);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}
