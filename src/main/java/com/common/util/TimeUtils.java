package com.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式: the forms in which the screens show times.
 */
public class TimeUtils {

	/** "2017.07.15": the form of the day keys of the class schedule. */
	public static String getDotTimeStr(long millis) {
		return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
	}

	/** "2017-07-15 09:05": the form of comment times. */
	public static String getCurrentTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
