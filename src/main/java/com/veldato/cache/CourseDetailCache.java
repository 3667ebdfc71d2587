/*
 * Stores a course-detail response string per course id in coursedetail_cache. A save removes the
 * old rows for the id and inserts the new one, and a load returns the first matching row's
 * contents, or "" if nothing is cached for that id.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

public class CourseDetailCache {

    private final String logTag = "CacheCourseDetail";
    private CacheDatabaseHelper dbHelper = null;


    public CourseDetailCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }
    

    /**
     * Clears all cached detail rows for one cid. Returns 1 when the statement ran and 0 when it
     * threw.
     */
    public int deleteCacheByUser(long cid) {
        String delSql = "delete from coursedetail_cache where cid = ?;";
        String[] args={cid+""};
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


    public String loadCache (long cid) {

        String contents = "";
        String queryCache = "select * from coursedetail_cache where cid = ?;";
        String[] args = {cid+""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // No catch surrounds rawQuery, so a query failure propagates to the caller instead of
        // yielding "".
        Cursor cursor = db.rawQuery(queryCache,args);
        try {
            if (cursor.moveToNext()) {
                contents = cursor.getString(cursor.getColumnIndex("contents"));
            }
        } finally {
            cursor.close();
        }

        return contents;
    }


    public int saveRspContents(long cid, String ability) {
        if (TextUtils.isEmpty(ability)) {

            return 0;
        }


        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contents", ability);
        // cid is stored as a number here, while lookups bind it as text such as "42".
        values.put("cid", cid);
        values.put("time", 0L);
        try {
            // The old rows go first, so this cid ends up with only the newly inserted contents.
            deleteCacheByUser(cid);
            db.insert("coursedetail_cache", null, values);
            return 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return 0;
    }

}
