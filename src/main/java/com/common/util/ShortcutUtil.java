package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.dalbevio.R;

/**
 * 桌面快捷方式: asks the launcher once for a home-screen icon that opens the app (the splash
 * screen decides where to go from there). The request is remembered so later starts don't ask
 * again.
 */
public class ShortcutUtil {

	private static final String PREFS = "RMS_SHORTCUT";
	private static final String KEY_CREATED = "key_created";
	private static final String SHORTCUT_ID = "kezhan_home";
	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";

	/** @return whether a request went to the launcher this time */
	public static boolean createShortCut(Activity activity) {
		if (activity == null) {
			return false;
		}
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_CREATED, false)) {
			return false;
		}
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (launch == null) {
			return false;
		}
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		String name = activity.getString(R.string.app_name);
		boolean sent = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager sm = activity.getSystemService(ShortcutManager.class);
			if (sm != null && sm.isRequestPinShortcutSupported()) {
				ShortcutInfo info = new ShortcutInfo.Builder(activity, SHORTCUT_ID)
						.setShortLabel(name)
						.setIcon(Icon.createWithResource(activity, R.drawable.ic_launcher))
						.setIntent(launch)
						.build();
				sent = sm.requestPinShortcut(info, null);
			}
		} else {
			Intent install = new Intent(ACTION_INSTALL);
			install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
			install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
			install.putExtra("duplicate", false);
			activity.sendBroadcast(install);
			sent = true;
		}
		// Asked once only: a launcher that declines is not asked at every start.
		prefs.edit().putBoolean(KEY_CREATED, true).apply();
		return sent;
	}
}
