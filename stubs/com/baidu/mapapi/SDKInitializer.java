/*
 * Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu Map Android SDK, whose renderer needs
 * native libraries and Baidu's key check. Here the map is a plain view (see map.MapView), so
 * initialising only keeps the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile Context appContext;

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
