/*
 * Caches one comment response string per course id (cid) in coursecomment_cache. saveRspContents
 * deletes the rows for that cid and inserts the new string. loadCache returns the first row's
 * contents for the cid, or "" when there is none.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * @Description: 课程评论缓存
 */
public class CourseCommentCache {

    private final String logTag = "CacheCourseComment";
    private CacheDatabaseHelper dbHelper = null;


    public CourseCommentCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }
    

    /**
     * Removes every row for the given cid. Returns 1 if the delete ran and 0 if it threw.
     */
    public int deleteCacheByUser(long cid) {
        String delSql = "delete from coursecomment_cache where cid = ?;";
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
        String queryCache = "select * from coursecomment_cache where cid = ?;";
        // The id is bound as its decimal text; for example, 42 becomes "42".
        String[] args = {cid+""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The query runs outside the try, so exceptions from rawQuery reach the caller; the
        // finally only closes a cursor that was obtained.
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
        values.put("cid", cid);
        values.put("time", 0L);
        try {
            // Deleting first keeps one row per cid. A failed delete is logged inside
            // deleteCacheByUser and does not stop the insert.
            deleteCacheByUser(cid);
            db.insert("coursecomment_cache", null, values);
            return 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return 0;
    }

}
