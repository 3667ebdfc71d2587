/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu Location Android SDK, which needs
 * native libraries, the device's radios and Baidu's servers. This machine's position is one
 * setting: the system properties kezhan.location.lat and kezhan.location.lng (degrees, in the
 * coordinate type the app asks for, bd09ll). Unset, they default to the centre of Beijing
 * (Tiananmen). A value that is not a number in range gives what the real SDK reports when it can't
 * locate: a failed fix (type 62, latitude and longitude 4.9E-324).
 * After start() the registered listeners get a fix on the main thread, then one every scan span
 * (when it is 1000 ms or more) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {

    public static final String LAT_PROPERTY = "kezhan.location.lat";
    public static final String LNG_PROPERTY = "kezhan.location.lng";
    /** 北京天安门, bd09ll. */
    public static final double DEFAULT_LAT = 39.915119;
    public static final double DEFAULT_LNG = 116.403963;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentFix();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            int span = option.getScanSpan();
            if (started && span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** As in the real SDK, starting a started client does nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fixTask);
    }

    public synchronized void stop() {
        started = false;
        handler.removeCallbacks(fixTask);
    }

    private static BDLocation currentFix() {
        BDLocation location = new BDLocation();
        double lat = read(LAT_PROPERTY, DEFAULT_LAT);
        double lng = read(LNG_PROPERTY, DEFAULT_LNG);
        // A NaN from read fails both tests, so an unparsable property, like one out of range,
        // leaves the failed fix; the option's coordinate type is never applied, unlike the real
        // client, which converts fixes to it.
        if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setLocType(BDLocation.TypeGpsLocation);
        }
        return location;
    }

    private static double read(String property, double fallback) {
        String value = System.getProperty(property);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
