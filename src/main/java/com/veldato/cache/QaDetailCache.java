/*
 * Keeps one cached text response per qid in qadetail_cache. saveRspContents deletes the qid's rows
 * and then inserts the new contents, and loadCache returns the contents of the first matching row.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * desc: 问答详情缓存
 */
public class QaDetailCache {
    private CacheDatabaseHelper helper;
    private final String tag = "CacheQaDetail";
    public QaDetailCache() {
        helper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Removes every row for the qid; returns 1 when execSQL does not throw, whatever number of
     * rows matched.
     */
    public int deleteCacheByUser(String id) {
        int result = 0;
        String args[] = new String[]{id};
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL("delete from qadetail_cache where qid = ?;", args);
            result = 1;
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return result;
    }


    public String loadCache(String qid){
        // Returned as an empty string when no row matches.
        String result = "";
        String args[] = new String[]{qid};
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor c = db.rawQuery("select * from qadetail_cache where qid = ?;", args);
        while (c.moveToNext()) { //只取第一条
            result = c.getString(c.getColumnIndex("contents"));
            break;
        }
        c.close();
        return result;
    }


    public int saveRspContents(String id, String value){
        int result = 0;
        // A null or empty value writes nothing and returns 0, leaving any earlier cache for the
        // qid in place.
        if(!TextUtils.isEmpty(value)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("contents", value);
            values.put("qid", id);
            values.put("time", 0L);

            try {
                // Deleting first keeps at most one row per qid, so the first row loadCache reads
                // is the latest save.
                deleteCacheByUser(id); //先删除
                db.insert("qadetail_cache", null, values);
                result = 1;
            }catch (Exception e){
                Logger.error(tag,e);
            }
        }
        return result;
    }
}
