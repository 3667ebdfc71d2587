/*
 * Formats a time as a dotted day, making a new SimpleDateFormat on each call because that class is
 * not thread-safe.
 */
package com.veldato.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the course screens.
 */
public class TimeUtils {

    /**
     * The day of a time in the dotted form the schedule uses, e.g. "2016.07.15" (local time zone).
     */
    public static String getDotTimeStr(long timeMillis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
