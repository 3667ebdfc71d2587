package com.bridenia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示.
 */
public class TimeFormatUtil {

	/**
	 * "yyyy-MM-dd HH:mm" of time, given in seconds (server time) or milliseconds; "" for 0 or less.
	 */
	public static String getTimeLoanResultStr(long time) {
		if (time <= 0) {
			return "";
		}
		long millis = time < 100000000000L ? time * 1000L : time;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
