/*
 * Holds two URL strings and a version string and carries them between Android components as a
 * Parcelable. The getters turn null or empty values into an empty string, so callers need no null
 * checks.
 */
package com.pelvoto.moblie.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AndroidConfig implements Parcelable {

    private String thirdUrl;
    private String apkUrl;
    private String version;


    public AndroidConfig() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing the order in only one
     * place would swap the values on arrival.
     */
    protected AndroidConfig(Parcel in) {
        thirdUrl = in.readString();
        apkUrl = in.readString();
        version = in.readString();
    }


    public String getThirdUrl() {
        return TextUtils.isEmpty(thirdUrl) ? "" : thirdUrl;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    public String getApkUrl() {
        return TextUtils.isEmpty(apkUrl) ? "" : apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getVersion() {
        return TextUtils.isEmpty(version) ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Setters keep null as given, so null is written here and read back as null. Only the
        // getters mask it.
        dest.writeString(thirdUrl);
        dest.writeString(apkUrl);
        dest.writeString(version);
    }

    public static final Creator<AndroidConfig> CREATOR = new Creator<AndroidConfig>() {
        @Override
        public AndroidConfig createFromParcel(Parcel in) {
            return new AndroidConfig(in);
        }

        @Override
        public AndroidConfig[] newArray(int size) {
            return new AndroidConfig[size];
        }
    };
}
