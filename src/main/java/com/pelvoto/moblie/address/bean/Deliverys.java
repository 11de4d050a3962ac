/*
 * Root of the location tree: a list of Province entries, each with a code, a display name and
 * cities, filled by Gson from the asset JSON. It is Parcelable so it can be passed between
 * components.
 */
package com.pelvoto.moblie.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Deliverys implements Parcelable {
    private List<Province> deliverys ;

    public List<Province> getDeliverys() {
        return deliverys;
    }

    public void setDeliverys(List<Province> deliverys) {
        this.deliverys = deliverys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the province list is written. The Parcel constructor must read it back with
        // Province.CREATOR, in the same order.
        dest.writeTypedList(this.deliverys);
    }

    public Deliverys() {
    }

    protected Deliverys(Parcel in) {
        this.deliverys = in.createTypedArrayList(Province.CREATOR);
    }

    public static final Creator<Deliverys> CREATOR = new Creator<Deliverys>() {
        @Override
        public Deliverys createFromParcel(Parcel source) {
            return new Deliverys(source);
        }

        @Override
        public Deliverys[] newArray(int size) {
            return new Deliverys[size];
        }
    };
}
