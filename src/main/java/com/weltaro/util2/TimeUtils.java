/*
 * Formats the current time as a 14-digit string of year, month, day, hour, minute and second in
 * the device's time zone.
 */
package com.weltaro.util2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 当前时间 yyyyMMddHHmmss，作为请求的 opertime 参与 hmac 签名。
     */
    public static String currentTime() {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
