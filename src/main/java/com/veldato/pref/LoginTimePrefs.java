/*
 * Stores one long under "key_time" in its own private preferences file. getTime returns 0 until
 * saveTime has committed a value. RefreshTimePrefs uses the same key name but a different file, so
 * the two values stay separate.
 */
package com.veldato.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldato.async.AppContext;

public class LoginTimePrefs {
	private final String tag = "SharePreLoginTime";
	private final String fileName = "RMS_LOGINTIME";
	
	private final String timeKey = "key_time";
	
	public long getTime() {
		SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
		return pref.getLong(timeKey, 0);
	}
	
	public void saveTime(long time) {
		SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong(timeKey, time);
		editor.commit();
	}
}
