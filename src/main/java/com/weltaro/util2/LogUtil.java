/*
 * Thin wrapper over android.util.Log that drops every message unless the enabled switch is on.
 */
package com.weltaro.util2;

import android.util.Log;

/**
 * SDK日志，enabled 由 RongCapitalSDK.setUrlProperty 设置（开发、测试环境打开）。
 */
public class LogUtil {

    private static final String TAG = "RongCapitalSDK";

    /**
     * Public and mutable. Turning it on affects all later calls from every thread.
     */
    public static boolean enabled = false;

    public static void logWarn(String msg) {
        logWarnWithTag(TAG, msg);
    }

    public static void logWarnWithTag(String tag, String msg) {
        if (enabled) {
            // A null tag falls back to the SDK tag, and a null message is logged as the text
            // "null".
            Log.w(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void logInfoWithTag(String tag, String msg) {
        if (enabled) {
            Log.i(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }
}
