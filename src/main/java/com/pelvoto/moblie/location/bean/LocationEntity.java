package com.pelvoto.moblie.location.bean;

/**
 * 可选的销售区域: the region id kept in LocationConfig and its name.
 */
public class LocationEntity {
    private String locationId;
    private String locationDesc;

    public LocationEntity(String locationId, String locationDesc) {
        this.locationId = locationId;
        this.locationDesc = locationDesc;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationDesc() {
        return locationDesc;
    }
}
