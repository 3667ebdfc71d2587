/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu Location Android SDK: receives
 * the fixes of a LocationClient (see LocationClient).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
