/*
 * Wraps android.util.Log so that debug and error output can be switched off together through the
 * debugEnabled flag.
 */
package com.bridenia.app;

import android.util.Log;

public class DebugLog {

	/**
	 * On by default, so logging happens until AppGlobals.setDebugModel(false) clears it.
	 * jsonDebugEnabled starts off and is only read through isJsonDebugable.
	 */
	public static boolean debugEnabled = true;
	
	public static boolean jsonDebugEnabled = false;

	public static final void debug(String tag, String info) {
		if(!debugEnabled){
			return;
		}
		Log.d(tag, info);
	}

	public static final void error(String tag, String error) {
		if(!debugEnabled){
			return;
		}
		Log.e(tag, error, null);
	}

	public static final void error(String tag, String error, Throwable e) {
		if(!debugEnabled){
			return;
		}
		Log.e(tag, error, e);
	}

	public static final void error(String tag, Throwable e) {
		if(!debugEnabled){
			return;
		}
		Log.e(tag, "", e);
	}

	public static final boolean isDebugable() {
		return debugEnabled;
	}

	public static final boolean isJsonDebugable() {
		return jsonDebugEnabled;
	}
}
