package com.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.veldato.async.AppContext;

/**
 * 网络状态 of the device, as the screens ask before acting on the network.
 */
public class NetworkUtils {

	/** Whether a network is connected now. */
	public static boolean isNetworkConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/**
	 * Whether the connection is too weak for big uploads: none at all, or a 2G mobile network
	 * (GPRS, EDGE, CDMA, 1xRTT, iDEN).
	 */
	public static boolean isWeakNet() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return true;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return true;
			default:
				return false;
		}
	}

	private static NetworkInfo activeNetwork() {
		Context context = AppContext.getContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
