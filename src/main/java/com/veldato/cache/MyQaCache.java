/*
 * Stores the "my Q&A" response string per user id in myqa_cache. Saving deletes the user's
 * existing rows and then inserts, and loading returns the first row's contents for that uid, or ""
 * when none exists.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * @Description: 我的问答缓存
 */
public class MyQaCache {

    private final String logTag = "CacheMyQa";
    private CacheDatabaseHelper dbHelper = null;


    public MyQaCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Removes all rows for the uid; returns 1 on a completed delete and 0 after a logged
     * exception.
     */
    public int deleteCacheByUser(long uid) {
        String delSql = "delete from myqa_cache where uid = ?;";
        String[] args = {uid + ""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = 0;
        try {
            db.execSQL(delSql, args);
            ret = 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return ret;
    }


    public String loadCache(long uid) {

        String contents = "";
        String queryCache = "select * from myqa_cache where uid = ?;";
        String[] args = {uid + ""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Called without a catch, so a failing query throws to the caller instead of returning "".
        Cursor cursor = db.rawQuery(queryCache, args);
        try {
            if (cursor.moveToNext()) {
                contents = cursor.getString(cursor.getColumnIndex("contents"));
            }
        } finally {
            cursor.close();
        }

        return contents;
    }


    public int saveRspContents(String ability, long uid) {
        if (TextUtils.isEmpty(ability)) {

            return 0;
        }


        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contents", ability);
        // uid is stored numerically, while lookups bind it as decimal text.
        values.put("uid", uid);
        values.put("time", 0L);
        try {
            // Deletion comes first so that one current row remains per uid. The delete's own
            // errors are logged and do not stop the insert.
            deleteCacheByUser(uid);
            db.insert("myqa_cache", null, values);
            return 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return 0;
    }

}
