/*
 * Stand-in for com.baidu.mapapi.map.OverlayOptions of the Baidu Map Android SDK: what
 * BaiduMap.addOverlay makes an Overlay of.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay(BaiduMap map);
}
