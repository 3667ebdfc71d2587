/*
 * Logging facade whose methods all discard their input and whose debug checks all return false, so
 * any code guarded by these checks does not run.
 */
package com.veldato.util;

/**
 * 功能：日志
 */
public class Logger {

    public static final boolean isDebugable() {
        return false;
    }

    public static final void debug(String tag, String msg) {

    }

    public static final void error(String tag, String msg) {

    }

    public static final void error(String tag, Throwable e) {

    }

    public static final void error(String tag, String msg, Throwable e) {

    }

    public static final boolean isJsonDebugable() {
        return false;
    }

    public static final boolean isReportDebugable() {
        return false;
    }

    public static final boolean isImgDebugable() {
        return false;
    }

    public static final boolean isNLRefreshDebugable() {
        return false;
    }

}
