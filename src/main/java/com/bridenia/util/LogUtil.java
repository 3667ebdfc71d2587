/*
 * Writes formatted debug lines under one tag, and only while DebugLog reports debugging on.
 */
package com.bridenia.util;

import com.bridenia.app.DebugLog;

/**
 * 调试日志 with a format: LogUtil.d("lid = %s", lid). Extra arguments are ignored.
 */
public class LogUtil {

	private static final String TAG = "LoanLog";

	public static void d(String format, Object... args) {
		if (!DebugLog.isDebugable()) {
			return;
		}
		String msg;
		try {
			msg = args == null || args.length == 0 ? format : String.format(format, args);
		} catch (Exception e) {
			// A format that doesn't fit its arguments, e.g. "%d" with a String, logs the raw
			// format instead of throwing.
			msg = format;
		}
		DebugLog.debug(TAG, msg);
	}
}
