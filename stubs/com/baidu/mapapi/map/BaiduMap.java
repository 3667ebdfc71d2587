/*
 * Stand-in for com.baidu.mapapi.map.BaiduMap of the Baidu Map Android SDK: the map of a MapView.
 * It keeps the overlays, the shown info window, the status and the listeners that the app sets;
 * the stand-in MapView draws them and hands taps back to the listeners.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {

        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    /** The real SDK's starting status: the centre of Beijing at level 12. */
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private final MapView mapView;
    private final Projection projection;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            mapView.invalidate();
        }
    }

    List<Marker> markers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** One info window at a time, as in the real SDK: a new one replaces the shown one. */
    public void showInfoWindow(InfoWindow window) {
        if (window == null) {
            return;
        }
        hideInfoWindow();
        infoWindow = window;
        mapView.showInfoWindowView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeInfoWindowView(infoWindow.view);
            infoWindow = null;
        }
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        status = update.applyTo(status);
        mapView.requestLayout();
        mapView.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    OnMapClickListener getMapClickListener() {
        return mapClickListener;
    }

    OnMarkerClickListener getMarkerClickListener() {
        return markerClickListener;
    }
}
