// Stand-in for the Baidu location SDK (no registry serves it): one fix from Android's location
// service, in the device's coordinates (not converted to bd09ll), with the city when asked for.
package com.baidu.location;

public class BDLocation {
    private final double longitude;
    private final double latitude;
    private final String city;

    BDLocation(double longitude, double latitude, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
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
