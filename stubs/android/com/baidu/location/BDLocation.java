// Stand-in for the device's location service (not the vendor SDK): only what the app touches.
package com.baidu.location;

/**
 * One reported location: how it was obtained and, when the address was asked for, its province.
 */
public class BDLocation {

    public static final int TypeNetWorkLocation = 1;
    public static final int TypeServerError = 2;

    private final int locType;
    private final String province;

    BDLocation(int locType, String province) {
        this.locType = locType;
        this.province = province;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }
}
