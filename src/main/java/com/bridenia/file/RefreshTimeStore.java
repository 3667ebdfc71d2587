/*
 * Stores one long timestamp for the last base-data request in the private RMD_REFRSHTIME
 * preferences file; saveTime overwrites it and commits synchronously.
 */
package com.bridenia.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bridenia.app.AppGlobals;

/**
 * <b>功能描述：基础数据请求时间缓存</b><br>
 */
public class RefreshTimeStore {
    private final String prefsName = "RMD_REFRSHTIME";
    private final String timeKey = "key_time";

    /**
     * 加载基础资料数据信息时间戳
     */
    public final long loadTime() {
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        // Defaults to 0 when no time has been saved, so an untouched file reads as 0.
        long time = sPref.getLong(timeKey, 0);
        return time;
    }

    /**
     * 保存基础资料数据信息时间戳
     */
    public final void saveTime(long time) {
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context
                .MODE_PRIVATE);
        Editor editor = sPref.edit();
        editor.putLong(timeKey, time);
        editor.commit();
    }
}
