/*
 * Key-value store for JSON responses in common_v2_cache. saveRsp writes a raw string under mkey,
 * and loadRsp reads mval back for a key and parses it into a JSONObject. Unlike the single-row
 * caches, rows for many keys live side by side.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCache {

    private final String logTag = "CacheCommon";
    private CacheDatabaseHelper dbHelper = null;

    public CommonCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Returns null when no row matches, when the stored value is empty, or when it fails to parse
     * as JSON. A query error is logged and ends the same way.
     */
    public JSONObject loadRsp(String key) {
        String contents = "";
        String queryCache = "select * from common_v2_cache where mkey = ?;";
        String[] args = {key};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(queryCache, args);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    contents = cursor.getString(cursor.getColumnIndex("mval"));
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(contents)) {
            try {
                return new JSONObject(contents);
            } catch (JSONException e) {
                Logger.error(logTag, e);
            }
        }
        return null;
    }



    public void saveRsp(String key, String val) {
        // A null or empty key or value makes this a silent no-op.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mkey", key);
        values.put("mval", val);
        // replace issues INSERT OR REPLACE, so a row that conflicts on a unique column is swapped
        // out rather than the write failing.
        db.replace("common_v2_cache", null, values);
    }

}
