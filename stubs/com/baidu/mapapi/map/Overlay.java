/*
 * Stand-in for com.baidu.mapapi.map.Overlay of the Baidu Map Android SDK: something drawn on a
 * BaiduMap until removed.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
