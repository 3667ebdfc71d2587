/*
 * Keeps one location fix at a time and turns it into a city for the app, as a singleton. startLoc
 * starts the Baidu client and arms an 18-second timeout. The first callback, or the timeout, stops
 * the client. A usable fix is stored as decimal strings, saved to LocationPreferences and sent to
 * RequestManager for a city lookup. cityCallback records the located city in CityListController
 * and tells the LocationCallbackAdapter whether it matches the current one. loadInfo restores the
 * saved pair, so getLa and getLo have values before a new fix arrives.
 */
package com.veldato.controller;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bridenia.entity.LocationEntity;
import com.bridenia.file.LocationPreferences;
import com.veldato.async.AppContext;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PLocateCityEntity;
import com.veldato.entity.PLocateItemEntity;
import com.veldato.http.RequestManager;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.http.rsp.RspLocateCity;
import com.veldato.listener.LocationCallbackAdapter;
import com.veldato.util.Logger;

/**
 * 定位控制器: one Baidu fix per startLoc, kept as text (lat/lng go with every request), saved for
 * the next start, and turned into a city by the server (/app/mdomain/posbylngandlat). The listener
 * then hears whether that city differs from the current one; that no city is served there, or
 * that there is no fix, only when the user has no city yet.
 */
public class LocationController {

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still yield one
     * instance.
     */
    private static LocationController instance;

    private final String TAG = "LocationController";

    /** A fix must arrive within this time after startLoc. */
    private static final long TIMEOUT = 18 * 1000L;

    /**
     * Volatile because the location callback thread writes these while other threads read them
     * through getLa and getLo.
     */
    private volatile String la = "";
    private volatile String lo = "";

    /**
     * Created on the first startLoc and then reused, so receiver is registered exactly once.
     */
    private LocationClient locationClient;
    /**
     * May be null; cityCallback still updates the local city when it is, and only skips the
     * notification.
     */
    private LocationCallbackAdapter locListener;

    /**
     * Sends every Baidu callback to onFix, which stops the client first, so each start yields at
     * most one handled fix.
     */
    private final BDLocationListener receiver = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            onFix(location);
        }
    };

    /**
     * Fires only if no fix stopped the client within TIMEOUT; it reports the same way as an
     * unusable fix.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stopLoc();
            onLocFailed();
        }
    };

    private LocationController() {
    }

    public static synchronized LocationController getInstance() {
        if (instance == null) {
            instance = new LocationController();
        }
        return instance;
    }

    /** Latitude of the last fix, "" before any. */
    public String getLa() {
        return la;
    }

    /** Longitude of the last fix, "" before any. */
    public String getLo() {
        return lo;
    }

    /** Restores the fix saved by the last run. */
    public void loadInfo() {
        LocationEntity entity = new LocationPreferences().getLocInfo();
        // Only a pair where both values pass isPlain replaces the fields, so a stored empty or
        // exponent-form value leaves the current coordinates as they are.
        if (entity != null && isPlain(entity.latitude) && isPlain(entity.longitude)) {
            la = entity.latitude;
            lo = entity.longitude;
        }
    }

    public void setILocListener(LocationCallbackAdapter listener) {
        this.locListener = listener;
    }

    public synchronized void startLoc() {
        if (locationClient == null) {
            locationClient = new LocationClient(AppContext.getContext());
            locationClient.registerLocationListener(receiver);
        }
        // Options are rebuilt on every start: high accuracy with GPS, bd09ll coordinates and no
        // address lookup, since the city comes from the server.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setIsNeedAddress(false);
        locationClient.setLocOption(option);
        // A failed start is only logged; the timeout below is still armed, so the listener path
        // still runs after 18 s.
        try {
            locationClient.start();
        } catch (Exception e) {
            Logger.error(TAG, "[startLoc]", e);
        }
        // Removing before posting restarts the window on repeated starts instead of queueing two
        // timeouts.
        AppContext.removeDelay(timeoutTask);
        AppContext.postDelay(timeoutTask, TIMEOUT);
    }

    public synchronized void stopLoc() {
        // Cancelling the timeout here means any stop, including the one in onFix, prevents a late
        // failure report.
        AppContext.removeDelay(timeoutTask);
        if (locationClient != null) {
            try {
                locationClient.stop();
            } catch (Exception e) {
                Logger.error(TAG, "[stopLoc]", e);
            }
        }
    }

    private void onFix(BDLocation location) {
        // Also cancels timeoutTask, so a fix and a timeout never both report.
        stopLoc();
        // A failed fix reads 4.9E-324; string concatenation of a tiny double gives scientific
        // notation ("1.0E-4"), which the server can't read either.
        String newLa = location == null ? "" : location.getLatitude() + "";
        String newLo = location == null ? "" : location.getLongitude() + "";
        // For example, "4.9E-324" contains "E", so the fix is treated as failed and the old
        // coordinates stay.
        if (!isPlain(newLa) || !isPlain(newLo)) {
            onLocFailed();
            return;
        }
        // Fields and preferences change only for a usable fix.
        la = newLa;
        lo = newLo;
        new LocationPreferences().saveLBSInfo(newLa, newLo);
        // Arguments go longitude first, then latitude.
        RequestManager.getInstance().reqLocateCity(cityCallback, lo, la);
    }

    /** No fix: only a user without any city is asked to choose one. */
    private void onLocFailed() {
        // A user who already has a current city keeps it and hears nothing.
        if (CityListController.getInstance().getCurCityEntity() != null) {
            return;
        }
        // Posted to the UI thread because this runs on the location callback thread or on the
        // timeout's thread.
        AppContext.post2UI(new Runnable() {
            @Override
            public void run() {
                if (locListener != null) {
                    locListener.onLocError(null);
                }
            }
        });
    }

    private final ResponseCallback<Object> cityCallback = new ResponseCallback<Object>() {
        @Override
        public void getResponse(Object rsp, boolean succ, int errCode, int requestId, int src) {
            // Any response that is not an RspLocateCity counts as having no entity, and so as a
            // failure.
            PLocateCityEntity entity = rsp instanceof RspLocateCity ? ((RspLocateCity) rsp).mEntity : null;
            if (!succ || entity == null) {
                onLocFailed();
                return;
            }
            // Read once, so the checks and the call below use the same listener even if
            // setILocListener runs meanwhile.
            LocationCallbackAdapter listener = locListener;
            // unservice is a Boolean; the null check avoids unboxing null.
            if (entity.unservice != null && entity.unservice) {
                // Outside the cities served: a user who has a city keeps it, as on a failed fix.
                if (listener != null && CityListController.getInstance().getCurCityEntity() == null) listener.onNotService();
                return;
            }
            PLocateItemEntity located = entity.byLngAndLat;
            if (located == null || TextUtils.isEmpty(located.areaid)) {
                onLocFailed();
                return;
            }
            // Read before updateLocalCityEntity, so the comparison is against the city the user
            // already had.
            PHotCityEntity cur = CityListController.getInstance().getCurCityEntity();
            PHotCityEntity local = new PHotCityEntity();
            local.areaid = located.areaid;
            local.name = located.name;
            local.py = located.py;
            // Recorded even when no listener is set.
            CityListController.getInstance().updateLocalCityEntity(local);
            if (listener == null) {
                return;
            }
            // Example: current areaid "110" and located "110" give onLocSucc; no current city, or
            // any other id, gives onLocDiffer.
            if (cur != null && located.areaid.equals(cur.areaid)) {
                listener.onLocSucc(located);
            } else {
                listener.onLocDiffer(located);
            }
        }
    };

    /**
     * Passes only non-empty values without 'e' or 'E', which rejects the exponent form of
     * Double.toString: "39.9" passes, "1.0E-4" fails.
     */
    private static boolean isPlain(String value) {
        return !TextUtils.isEmpty(value) && !value.contains("e") && !value.contains("E");
    }
}
