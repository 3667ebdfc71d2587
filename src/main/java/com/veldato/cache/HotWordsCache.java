/*
 * Caches the hot-words response string in hotwords_cache as a single row. Saving clears the table
 * before inserting, and loading returns the first row's contents, or "" for an empty table or a
 * failed query. The int results are 1 for success and 0 for a skipped save or a caught exception.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

public class HotWordsCache {

    private final String logTag = "CacheHotWords";
    private CacheDatabaseHelper dbHelper = null;


    public HotWordsCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }


    /**
     * Empties hotwords_cache. Returns 1 once execSQL returns and 0 if it throws.
     */
    public int clearCache() {
        int ret = 0;
        String delSQL = "delete from hotwords_cache ;";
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
        String queryCache = "select * from hotwords_cache ;";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(queryCache, null);
            if (null != cursor) {
                // Only one row is expected, because saveRspContents clears the table before each
                // insert.
                if (cursor.moveToNext()) {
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


    public int saveRspContents(String hotWordsRsp) {
        // A null or empty response is not stored and leaves the existing cache in place, returning
        // 0.
        if (TextUtils.isEmpty(hotWordsRsp)) {
            return 0;
        }

        // Clearing first means loadContents afterwards returns this string rather than an older
        // one.
        clearCache();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contents", hotWordsRsp);
        values.put("msgId", 0);
        values.put("time", 0L);

        try {
            db.insert("hotwords_cache", null, values);
        } catch (Exception e) {
            Logger.error(logTag, e);
            return 0;
        }
        return 1;
    }

}
