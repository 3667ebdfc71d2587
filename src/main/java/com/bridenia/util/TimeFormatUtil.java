/*
 * Adds to the shared time helpers a formatter for payment result times.
 */
package com.bridenia.util;

import com.common.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示: the course app's TimeUtils and the time of a loan payment's result.
 */
public class TimeFormatUtil extends TimeUtils {

	/**
	 * "yyyy-MM-dd HH:mm" of time, given in seconds (server time) or milliseconds; "" for 0 or less.
	 */
	public static String getTimeLoanResultStr(long time) {
		if (time <= 0) {
			return "";
		}
		// Values below 10^11 are taken as seconds, e.g. 1500000000 becomes 1500000000000 ms. As
		// milliseconds, 10^11 would still be early 1973, so real times in either unit fall on the
		// right side.
		long millis = time < 100000000000L ? time * 1000L : time;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
