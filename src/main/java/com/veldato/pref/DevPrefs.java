/*
 * Persists one integer index in its own private preferences file. getDevIndex returns 0 until
 * saveDevIndex has committed a value, and each save overwrites the previous one.
 */
package com.veldato.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldato.async.AppContext;

public class DevPrefs {
	private final String fileName = "RMS_DEV";
	
	private final String indexKey = "index";
	
	public int getDevIndex() {
		SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
		return pref.getInt(indexKey, 0);
	}
	
	public void saveDevIndex(int index) {
		SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(indexKey, index);
		editor.commit();
	}
}
