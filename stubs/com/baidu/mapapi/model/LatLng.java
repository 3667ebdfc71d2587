/*
 * Stand-in for com.baidu.mapapi.model.LatLng of the Baidu Map Android SDK: a position in degrees
 * (bd09ll). Like the real one it does not override equals.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
