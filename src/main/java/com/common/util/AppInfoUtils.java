/*
 * Reads this app's own package info from the package manager to give its versionCode and
 * versionName. It gives 0 or "" when there is no context or the lookup fails.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.veldato.async.AppContext;
import com.veldato.util.Logger;

/**
 * 版本信息 of the installed app, from the package manager.
 */
public class AppInfoUtils {
	private static final String TAG = "AppInfoUtils";

	/** versionCode of the app; 0 when it can't be read. */
	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** versionName of the app (e.g. "2.7.2"); "" when it can't be read. */
	public static String getVersionName() {
		PackageInfo info = packageInfo(AppContext.getContext());
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			// Flags 0 ask for no extra data; the version fields come without any.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			Logger.error(TAG, e);
			return null;
		}
	}
}
