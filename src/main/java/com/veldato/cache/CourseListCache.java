/*
 * Caches course-list response strings keyed by category id (catId) and an optional filter string
 * stored as distKey in courselist_cache. saveRspStr deletes the matching rows and then inserts the
 * new string, and loadCache reads the first matching row. An empty filter widens both the delete
 * and the query to every row of the category.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * @Description: 缓存课程列表
 */

public class CourseListCache {

    private final String logTag = "CacheCourseList";
    private CacheDatabaseHelper dbHelper = null;


    public CourseListCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }

    /**
     * With a non-empty filter, only that catId/distKey pair is removed. With a null or empty
     * filter, every row for the catId goes. Returns 1 if the statement ran and 0 if it threw.
     */
    public int clearCacle(long catId,String filter) {
        String delSql;
        Object[] args;
        if (!TextUtils.isEmpty(filter)) {
            delSql = "delete from courselist_cache where catId = ? and distKey = ?;";
            args = new Object[] {catId,filter};
        } else {
            delSql = "delete from courselist_cache where catId = ?;";
            args = new Object[] {catId};
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(delSql, args);
            return 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
            return 0;
        }
    }

    public String loadCache(long catId,String filter) {
        String queryCache;
        String[] args;
        // Example: loadCache(7, null) matches rows of category 7 whatever their distKey and
        // returns the first one the cursor yields.
        if (TextUtils.isEmpty(filter)) {
            queryCache = "select * from courselist_cache where catId = ?;";
            args = new String[]{catId + ""};
        } else {
            queryCache = "select * from courselist_cache where catId = ? and distKey = ?;";
            args = new String[]{catId + "",filter};
        }
        String contents = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(queryCache, args);
            if (null != cursor) {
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

    public int saveRspStr(String rsp,long catId,String filter) {
        if (TextUtils.isEmpty(rsp)){
            return 0;
        }
        // Example: saveRspStr(r, 7, "") removes all category 7 rows before inserting, while
        // saveRspStr(r, 7, "new") replaces only the (7, "new") row.
        int ret = clearCacle(catId,filter);
        Logger.debug(logTag, "[saveRspStr] count:"+ ret);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("catId",catId);
        // A null filter is stored as SQL NULL. Such a row is found again only by the catId-only
        // query that an empty filter selects.
        values.put("distKey",filter);
        values.put("contents", rsp);
        values.put("time", 0L);
        try {
            db.insert("courselist_cache", null, values);
            return 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
            return 0;
        }
    }

}
