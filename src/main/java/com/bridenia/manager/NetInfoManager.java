/*
 * Caches whether the device is on wifi and the current network's SSID and BSSID, shared through
 * one lazily created instance. Creating the instance reads the current state and registers a
 * receiver for connectivity changes. notifyNetInfo clears the cached wifi details and re-reads the
 * wifi flag, so the next getWifiEntity call queries again.
 */
package com.bridenia.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanBWifiEntity;
import com.bridenia.receiver.LoanNetReceiver;
import com.bridenia.util.NetUtils;

//网络管理器，缓存当前网络状态和wifi信息
public class NetInfoManager {
    private boolean wifi;//当前是否是wifi状态
    private final String tag = getClass().getSimpleName();
    private LoanBWifiEntity wifiEntity;
    private static NetInfoManager instance;

    private NetInfoManager() {
        notifyNetInfo();
        //注册广播
        Context ctx = AppGlobals.getContext();
        LoanNetReceiver receiver = new LoanNetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            ctx.unregisterReceiver(receiver);
        }catch (Exception e){
        }
        // Any registration failure is ignored, so the instance still answers from its last cached
        // state.
        try {
            ctx.registerReceiver(receiver, filter);
        }catch (Exception e){
        }
    }


    public final static NetInfoManager getInstance(){
        if (instance == null) {
            instance = new NetInfoManager();
        }
        return instance;
    }

    public LoanBWifiEntity getWifiEntity() {
        // Wifi details are queried at most once per notifyNetInfo; if the service or connection
        // info is null, the result stays null and the next call retries.
        if (wifiEntity == null) {
            WifiManager wm = (WifiManager) AppGlobals.getContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    String bssid = wifiInfo.getBSSID();
                    LoanBWifiEntity entity = new LoanBWifiEntity();
                    entity.ssid = ssid;
                    // The mac field holds the access point's BSSID, not the device's own address.
                    entity.mac = bssid;
                    wifiEntity = entity;
                }
            }
        }
        return wifiEntity;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void notifyNetInfo() {
        wifiEntity = null;
        wifi = NetUtils.isWifi();
    }
}
