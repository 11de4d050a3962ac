/*
 * Holds an account analysis, made of the AnalyzeItem list inherited from the base list type plus
 * totals for discount and expenses, and moves it through Parcel. The total getters return 0 when a
 * total was never set, but the parcel carries the stored value, null included.
 */
package com.pelvoto.moblie.info.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvoto.common.bean.BaseRespListData;

/**
 * 账目分析
 */

public class AnalyzeAccount extends BaseRespListData<AnalyzeItem> implements Parcelable {

    private Double totalDiscount;//合计优惠
    private Double totalExpenses;//合计开销

    public AnalyzeAccount() {

    }

    public Double getTotalDiscount() {
        return this.totalDiscount == null ? Double.valueOf(0) : this.totalDiscount;
    }
    public void setTotalDiscount(Double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }
    public Double getTotalExpenses() {
        return this.totalExpenses == null ? Double.valueOf(0) : this.totalExpenses;
    }
    public void setTotalExpenses(Double totalExpenses) {
        this.totalExpenses = totalExpenses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is discount, expenses, then the list, and the Parcel constructor reads in the
        // same order; writeValue keeps a null total as null.
        dest.writeValue(this.totalDiscount);
        dest.writeValue(this.totalExpenses);
        dest.writeList(getContent());
    }

    protected AnalyzeAccount(Parcel in) {
        this.totalDiscount = (Double) in.readValue(Double.class.getClassLoader());
        this.totalExpenses = (Double) in.readValue(Double.class.getClassLoader());
        // readArrayList with the AnalyzeItem class loader restores the list that writeList stored.
        setContent(in.readArrayList(AnalyzeItem.class.getClassLoader()));
    }

    public static final Parcelable.Creator<AnalyzeAccount> CREATOR = new Parcelable.Creator<AnalyzeAccount>() {
        @Override
        public AnalyzeAccount createFromParcel(Parcel source) {
            return new AnalyzeAccount(source);
        }

        @Override
        public AnalyzeAccount[] newArray(int size) {
            return new AnalyzeAccount[size];
        }
    };
}
