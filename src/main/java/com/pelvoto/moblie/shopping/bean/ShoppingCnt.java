/*
 * Wraps a single shopping list count so it can be passed through an Android Parcel.
 */
package com.pelvoto.moblie.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingCnt implements Parcelable {

    private Integer shoppingListCnt;

    public Integer getShoppingListCnt() {
        // A null count, for instance one never set, reads back as 0.
        return shoppingListCnt == null ? 0 : shoppingListCnt;
    }

    public void setShoppingListCnt(Integer shoppingListCnt) {
        this.shoppingListCnt = shoppingListCnt;
    }

    public ShoppingCnt() {
    }

    protected ShoppingCnt(Parcel in) {
        // readValue, paired with writeValue below, keeps a null count null across the parcel
        // instead of turning it into 0. Only the getter applies that default.
        this.shoppingListCnt = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ShoppingCnt> CREATOR = new Creator<ShoppingCnt>() {
        @Override
        public ShoppingCnt createFromParcel(Parcel source) {
            return new ShoppingCnt(source);
        }

        @Override
        public ShoppingCnt[] newArray(int size) {
            return new ShoppingCnt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.shoppingListCnt);
    }
}
