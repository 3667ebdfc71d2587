/*
 * Extends DeviceUtil with device and app facts read from Build, Settings.Secure, TelephonyManager,
 * WifiManager and PackageManager. Getters that need a context take it from AppGlobals;
 * getVersionCode takes it as an argument. When the context, service or value is missing, or the
 * call throws, a getter answers an empty string, or 0 for the version code, so callers never get
 * null.
 */
package com.bridenia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.common.util.DeviceUtil;

/**
 * 设备信息: the course app's DeviceUtil (screen size, SDK version) and what the loan requests
 * report besides: ids, model and the app's version. Values that need a permission or a service
 * the device lacks come back as "".
 */
public class DeviceInfo extends DeviceUtil {

	private static final String TAG = "DeviceInfo";

	public static String getDeviceModel() {
		return nonNull(Build.MODEL);
	}

	public static String getDeviceProduct() {
		return nonNull(Build.PRODUCT);
	}

	public static String getDeviceRelease() {
		return nonNull(Build.VERSION.RELEASE);
	}

	public static String getAndroidID() {
		Context ctx = AppGlobals.getContext();
		if (ctx == null) {
			return "";
		}
		try {
			// A failing resolver is logged and reported as empty.
			return nonNull(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			DebugLog.error(TAG, e);
			return "";
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI() {
		Context ctx = AppGlobals.getContext();
		if (ctx == null) {
			return "";
		}
		try {
			// A device without a telephony service gives an empty string, the same as a denied
			// call.
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? "" : nonNull(tm.getDeviceId());
		} catch (Exception e) {
			// no READ_PHONE_STATE permission
			return "";
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getMacAdd() {
		Context ctx = AppGlobals.getContext();
		if (ctx == null) {
			return "";
		}
		try {
			// The service is taken from the application context rather than ctx itself; no manager
			// or no connection info gives an empty string.
			WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			return info == null ? "" : nonNull(info.getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 when the context is null or the package can't be read.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo(AppGlobals.getContext());
		return info == null ? "" : nonNull(info.versionName);
	}

	/**
	 * Looks up this app's own package. A null context gives null quietly; a lookup failure is
	 * logged and also gives null, which the callers turn into 0 or empty.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			DebugLog.error(TAG, e);
			return null;
		}
	}

	/**
	 * Every String getter passes through here, so a missing value reaches requests as an empty
	 * string, never null.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
