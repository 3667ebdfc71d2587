/*
 * Caches one text response per school in schooldetail_cache, keyed by sid. saveRspContents deletes
 * the sid's rows and then inserts, and loadCache returns the first matching row's contents.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * desc: 学校详情缓存
 */
public class SchoolDetailCache {
    private CacheDatabaseHelper helper;
    private final String tag = "CacheSchoolDetail";
    public SchoolDetailCache() {
        helper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Deletes all rows whose sid equals the given id; returns 1 unless execSQL throws.
     */
    public int deleteCacheByUser(long id) {
        int result = 0;
        String args[] = new String[]{"" + id};
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL("delete from schooldetail_cache where sid = ?;", args);
            result = 1;
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return result;
    }


    /**
     * The uid argument is matched against the sid column; an empty string comes back when nothing
     * matches.
     */
    public String loadCache(long uid){
        String result = "";
        String args[] = new String[]{"" + uid};
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor c = db.rawQuery("select * from schooldetail_cache where sid = ?;", args);
        while (c.moveToNext()) { //只取第一条
            result = c.getString(c.getColumnIndex("contents"));
            break;
        }
        c.close();
        return result;
    }


    public int saveRspContents(long sid,String value){
        int result = 0;
        // With a null or empty value nothing changes and 0 is returned.
        if(!TextUtils.isEmpty(value)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("contents", value);
            values.put("sid", sid);
            values.put("time", 0L);

            try {
                // Deleting first keeps one row per sid; the insert runs even if this delete
                // failed, since deleteCacheByUser catches its own exception.
                deleteCacheByUser(sid); //先删除
                db.insert("schooldetail_cache", null, values);
                result = 1;
            }catch (Exception e){
                Logger.error(tag,e);
            }
        }
        return result;
    }
}
