/*
 * Stand-in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu Map Android SDK: a marker's
 * icon. It keeps the drawable resource; the stand-in MapView draws it.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
