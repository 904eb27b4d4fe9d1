// Stands in for AMap's AMapLocation (com.amap.api.location): a location fix or the reason there is none.
package com.amap.api.location;

public class AMapLocation {

    /** AMap's error code for "no fix: neither GPS nor network location is available". */
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;

    public AMapLocation(int errorCode, String errorInfo, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Always 0 here; AMap reports the fix's type.
     */
    public int getLocationType() {
        return 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return 0f;
    }
}
