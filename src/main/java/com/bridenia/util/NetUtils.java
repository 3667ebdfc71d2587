/*
 * Adds a Wi-Fi test to the shared network checks, asking the system connectivity service through
 * the app's global context.
 */
package com.bridenia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridenia.app.AppGlobals;
import com.common.util.NetworkUtils;

/**
 * 网络状态: the course app's NetworkUtils (isNetworkConnected), and whether the connection is
 * Wi-Fi, which the loan requests report.
 */
public class NetUtils extends NetworkUtils {

	public static boolean isWifi() {
		Context ctx = AppGlobals.getContext();
		// Before the app context is set there is no service to ask, so the answer is "not Wi-Fi".
		if (ctx == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Mobile data, no network, or a Wi-Fi network that is not yet connected all answer false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
