/*
 * Wraps one nullable Integer flag and passes it through a Parcel. HttpMain.getSwitch treats only
 * the value 1 as switched on.
 */
package com.pelvoto.moblie.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailSwitch implements Parcelable {

    private Integer isDetailSwitch;

    public DetailSwitch() {
    }

    protected DetailSwitch(Parcel in) {
        // readValue and writeValue keep a type tag, so a null flag comes back as null instead of
        // 0.
        isDetailSwitch = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Integer getIsDetailSwitch() {
        return isDetailSwitch;
    }

    public void setIsDetailSwitch(Integer isDetailSwitch) {
        this.isDetailSwitch = isDetailSwitch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isDetailSwitch);
    }

    public static final Creator<DetailSwitch> CREATOR = new Creator<DetailSwitch>() {
        @Override
        public DetailSwitch createFromParcel(Parcel in) {
            return new DetailSwitch(in);
        }

        @Override
        public DetailSwitch[] newArray(int size) {
            return new DetailSwitch[size];
        }
    };
}
