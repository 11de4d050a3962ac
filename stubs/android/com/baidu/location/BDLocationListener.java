// Stand-in for the device's location service (not the vendor SDK): only what the app touches.
package com.baidu.location;

/**
 * Hears the locations a LocationClient reports.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
