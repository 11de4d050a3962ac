// Stand-in for the device's location service (not the vendor SDK): only what the app touches.
package com.baidu.location;

/**
 * What a LocationClient reports; the province comes only with the address.
 */
public class LocationClientOption {

    private boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
