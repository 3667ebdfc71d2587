/*
 * Holds one city-list response string in citylist_cache. Saving clears the table and then inserts,
 * so loadCache normally sees a single row and returns its contents, or "" when the table is empty
 * or the query fails. Each method catches and logs its own database errors, and callers learn the
 * outcome only from a 1 or 0 return.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

public class CityListCache {

    private final String logTag = "CacheCityList";
    private CacheDatabaseHelper dbHelper = null;


    public CityListCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }


    /**
     * Returns 1 if the delete executed and 0 if it threw, not a row count.
     */
    public int clearCache() {
        int ret = 0;
        String delSQL = "delete from citylist_cache ;";
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(delSQL);
            ret = 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return ret;
    }


    public String loadCache() {

        String contents = "";
        String queryCache = "select * from citylist_cache ;";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(queryCache, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    // The column is looked up by name, so the select-star column order does not
                    // matter.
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


    public int saveRspStr(String hotWordsRsp) {
        if (TextUtils.isEmpty(hotWordsRsp)) {
            return 0;
        }

        // Clearing before the insert keeps the table to one row, so loadCache's first row is the
        // string saved last.
        clearCache();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contents", hotWordsRsp);
        // msgId and time are always written as zero here.
        values.put("msgId", 0);
        values.put("time", 0L);

        try {
            db.insert("citylist_cache", null, values);
        } catch (Exception e) {
            Logger.error(logTag, e);
            return 0;
        }
        return 1;
    }

}
