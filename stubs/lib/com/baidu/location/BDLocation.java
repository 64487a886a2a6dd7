// Stand-in for the Baidu location SDK's BDLocation, replacing that library for this project: one fix,
// or a failure (type 167) when the device had none.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double longitude;
    private final double latitude;
    private final String city;

    BDLocation(int locType, double longitude, double latitude, String city) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCity() {
        return city;
    }
}
