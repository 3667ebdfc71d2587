/*
 * Keeps the session cookie, a latitude/longitude pair and a regional area id as strings in the
 * private RMD_COOKIE preferences file. Each save opens the file, writes its keys and commits
 * synchronously. Each load returns an empty string when its key was never written. Clearing
 * removes every entry in the file, not only the cookie.
 */
package com.bridenia.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bridenia.app.AppGlobals;

/**
 * <b>功能描述：cookie 缓存</b><br>
 */
public class CookieStore {
    private final String prefsName = "RMD_COOKIE";
    private final String cookieKey = "key_cookie";
    private final String laKey = "key_la";
    private final String loKey = "key_lo";
    private final String areaIdKey = "key_areaid";

    /**
     * 清除cookie缓存
     */
    public final void clearCookie() {
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        Editor editor = sPref.edit();
        // Clearing the whole file means the location pair and the area id are lost along with the
        // cookie.
        editor.clear();
        editor.commit();
    }

    /**
     * 加载 区域区划 标识
     */
    public String loadAreaId() {
        String areaId;
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        // Returns "" rather than null when no area id has been saved or after clearCookie.
        areaId = sPref.getString(areaIdKey, "");
        return areaId;
    }

    /**
     * 加载 cookie
     */
    public final String loadCookie() {
        String cookie;
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        // An empty string here means no cookie has been saved since the file was created or last
        // cleared.
        cookie = sPref.getString(cookieKey, "");
        return cookie;
    }

    /**
     * 加载LBS la值 纬度
     */
    public final String loadLBSLa() {
        String la;
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        la = sPref.getString(laKey, "");
        return la;
    }

    /**
     * 加载LBS Lo值 经度
     */
    public final String loadLBSLo() {
        String lo;
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        lo = sPref.getString(loKey, "");
        return lo;
    }

    /**
     * 保存 区域区划 标识
     */
    public final void saveAreaId(String areaId) {
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        Editor editor = sPref.edit();
        editor.putString(areaIdKey, areaId);
        editor.commit();
    }

    /**
     * 保存 cookie
     */
    public final void saveCookie(String cookie) {
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        Editor editor = sPref.edit();
        editor.putString(cookieKey, cookie);
        editor.commit();
    }

    /**
     * 保存 LBS 当前概略信息
     */
    public final void saveLBSInfo(String la, String lo) {
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        Editor editor = sPref.edit();
        // Latitude and longitude go into one edit and one commit, so both values from the same
        // call are written together.
        editor.putString(laKey, la);
        editor.putString(loKey, lo);
        editor.commit();
    }
}
