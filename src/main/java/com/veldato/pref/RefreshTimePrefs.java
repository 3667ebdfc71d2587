/*
 * Keeps one long in a private preferences file of its own. loadTime yields 0 until saveTime has
 * committed a value, so a result of 0 cannot be told apart from a stored 0. Each save overwrites
 * the earlier value synchronously.
 */
package com.veldato.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldato.async.AppContext;

public class RefreshTimePrefs {
	private final String fileName = "RMD_REFRSHTIME";
	
	private final String timeKey = "key_time";
	
	public final long loadTime() {
		SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
		return pref.getLong(timeKey, 0);
	}
	
	public final void saveTime(long time) {
		SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong(timeKey, time);
		editor.commit();
	}
}
