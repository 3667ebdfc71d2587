/*
 * Stand-in for com.baidu.mapapi.map.Marker of the Baidu Map Android SDK: an icon at a position,
 * drawn by the stand-in MapView, whose taps reach BaiduMap.OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Position and icon stay fixed, unlike the real Marker's.
 */
public final class Marker extends Overlay {

    private final LatLng position;
    final BitmapDescriptor icon;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        super(map);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
