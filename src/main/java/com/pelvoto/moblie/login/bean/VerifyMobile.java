/*
 * Parcelable payload carrying the single string flag from the mobile check, plus a boolean view of
 * it. The parcel constructor reads the one field that writeToParcel writes, so both must change
 * together if fields are added.
 */
package com.pelvoto.moblie.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyMobile implements Parcelable {
  private String isRegister;

  public VerifyMobile() {
  }

  protected VerifyMobile(Parcel in) {
    this.isRegister = in.readString();
  }

  public String getIsRegister() {
    return isRegister;
  }

  public void setIsRegister(String isRegister) {
    this.isRegister = isRegister;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.isRegister);
  }

  public boolean isRegister() {
    // A null flag gives false, "1" gives true, and any other value, such as "0" or "", gives
    // false.
    return isRegister != null && "1".equals(isRegister);
  }

  public static final Parcelable.Creator<VerifyMobile> CREATOR =
      new Parcelable.Creator<VerifyMobile>() {
        @Override public VerifyMobile createFromParcel(Parcel source) {
          return new VerifyMobile(source);
        }

        @Override public VerifyMobile[] newArray(int size) {
          return new VerifyMobile[size];
        }
      };
}
