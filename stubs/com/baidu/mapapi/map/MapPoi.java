/*
 * Stand-in for com.baidu.mapapi.map.MapPoi of the Baidu Map Android SDK: a point of interest of
 * the base map. The stand-in MapView draws no base map, so it never reports one.
 */
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
