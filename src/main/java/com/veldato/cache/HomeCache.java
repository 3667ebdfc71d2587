/*
 * Keeps the home-page response as a single row in homepage_cache. saveRspContents deletes
 * everything and inserts the new string. loadContents returns the first row's contents, or "" when
 * nothing is stored or the query throws. Errors in every method are caught and logged, and callers
 * see them only as a 0 return.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * @Description: 首页缓存
 */
public class HomeCache {

    private final String logTag = "CacheHome";
    private CacheDatabaseHelper dbHelper = null;


    public HomeCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Deletes all rows; returns 1 when execSQL completed and 0 after logging an exception.
     */
    public int clearCache() {
        int ret = 0;
        String delSQL = "delete from homepage_cache ;";
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(delSQL);
            ret = 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return ret;
    }


    public String loadContents() {

        String contents = "";
        String queryCache = "select * from homepage_cache ;";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(queryCache, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    // Reads just the first row, which is the latest save because each save empties
                    // the table first.
                    contents = cursor.getString(cursor.getColumnIndex("contents"));
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return contents;
    }


    public int saveRspContents(String homeRsp) {
        if (TextUtils.isEmpty(homeRsp)) {
            return 0;
        }

        // The clear result is not checked, and the insert below proceeds either way.
        clearCache();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contents", homeRsp);
        // msgId and time carry constant zeros; nothing in these methods reads them back.
        values.put("msgId", 0);
        values.put("time", 0L);

        try {
            db.insert("homepage_cache", null, values);
        } catch (Exception e) {
            Logger.error(logTag, e);
            return 0;
        }
        return 1;
    }

}
