/*
 * Stand-in for com.baidu.mapapi.map.Projection of the Baidu Map Android SDK: turns positions into
 * points of the MapView and back. Web Mercator, 256 * 2^zoom pixels round the world, the status's
 * target at the view's centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;
    private final MapView view;

    Projection(BaiduMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    public Point toScreenLocation(LatLng position) {
        MapStatus status = map.getMapStatus();
        double scale = worldSize(status.zoom);
        double dx = (x(position.longitude) - x(status.target.longitude)) * scale;
        double dy = (y(position.latitude) - y(status.target.latitude)) * scale;
        return new Point((int) Math.round(view.getWidth() / 2.0 + dx), (int) Math.round(view.getHeight() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double scale = worldSize(status.zoom);
        double x = x(status.target.longitude) + (point.x - view.getWidth() / 2.0) / scale;
        double y = y(status.target.latitude) + (point.y - view.getHeight() / 2.0) / scale;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    /** 0..1 west to east. */
    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0..1 north to south. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
