/*
 * Reports the screen size in pixels and the Android SDK level. The static fields are filled when
 * the class loads and refreshed by each getDeviceWidth or getDeviceHeight call, so a rotation
 * shows in them only after such a call.
 */
package com.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.veldato.async.AppContext;

/**
 * 设备信息: the screen size in pixels (read by the dialogs to size their windows) and the
 * Android version.
 */
public class DeviceUtil {

	/** Screen width in pixels, as of the last read (getDeviceWidth/getDeviceHeight refresh it). */
	public static int screenWidth = metrics().widthPixels;

	/** Screen height in pixels, as of the last read. */
	public static int screenHeight = metrics().heightPixels;

	public static int getDeviceWidth() {
		DisplayMetrics dm = metrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		return screenWidth;
	}

	public static int getDeviceHeight() {
		// Refreshes both fields, then returns the fresh height.
		getDeviceWidth();
		return screenHeight;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	private static DisplayMetrics metrics() {
		Context context = AppContext.getContext();
		// Before the app context exists the system Resources supply the metrics, so the fields can
		// be filled while the class loads.
		Resources res = context != null ? context.getResources() : Resources.getSystem();
		return res.getDisplayMetrics();
	}
}
