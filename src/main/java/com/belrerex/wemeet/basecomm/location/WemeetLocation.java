/*
 * Builds the app's location bean from an AMap result, copying latitude, longitude and city code.
 * createLocation is the path that reads a fix, and the getters and setters give plain access for
 * the bean's other uses.
 */
package com.belrerex.wemeet.basecomm.location;

import com.amap.api.location.AMapLocation;
import com.belrerex.wemeet.basecomm.entity.BaseBean;

/**
 * The app's location fix, kept as JSON in the account settings ("app_location").
 */
public class WemeetLocation extends BaseBean {

    private double latitude;
    private double longitude;
    private String cityCode;

    /**
     * Null when the fix failed (a non-zero error code).
     */
    public static WemeetLocation createLocation(AMapLocation aMapLocation) {
        // Any non-zero error code counts as a failed fix, so every caller must handle a null
        // result before reading coordinates.
        if (aMapLocation.getErrorCode() != 0) {
            return null;
        }
        // The fields are set directly rather than through the setters.
        WemeetLocation location = new WemeetLocation();
        location.latitude = aMapLocation.getLatitude();
        location.longitude = aMapLocation.getLongitude();
        location.cityCode = aMapLocation.getCityCode();
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
