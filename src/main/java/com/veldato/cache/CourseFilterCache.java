/*
 * Single-row cache for the course-filter response in coursefilter_cache. saveRspContents wipes the
 * table and inserts the new string with zero msgId and time. loadContents returns the first row's
 * contents, or "" when the table is empty or the query fails.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

public class CourseFilterCache {
	
	private final String logTag = "CacheCourseFilter";
	private CacheDatabaseHelper dbHelper = null;
	
	
	public CourseFilterCache() {
		dbHelper = CacheDatabaseHelper.getInstance();
	}
	
	/**
	 * Returns 1 when the delete executed and 0 after logging an exception.
	 */
	public int clearCache() {
		int ret = 0;
		String delSQL = "delete from coursefilter_cache ;";
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(delSQL);
			ret = 1;
		}catch (Exception e) {
			Logger.error(logTag, e);
		}
		return ret;
	}

	
	public String  loadContents() {
		String contents = "";
		String closestMerQry = "select * from coursefilter_cache ;";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(closestMerQry, null);
			if (null != cursor) {
				// Only the first row is read; since each save clears the table first, this is
				// normally the only row.
				if (cursor.moveToNext()) {
					contents = cursor.getString(cursor.getColumnIndex("contents"));
				}
			}
		}catch (Exception e) {
			Logger.error(logTag, e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return contents;
	}
	
	
	public int saveRspContents(String closestMerchantRsp) {
		if(TextUtils.isEmpty(closestMerchantRsp)) {
			return 0;
		}
		// Emptying the table first keeps exactly one current response for loadContents to find.
		clearCache();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("contents", closestMerchantRsp);
		values.put("msgId", 0);
		values.put("time", 0L);
		
		try {
			db.insert("coursefilter_cache", null, values);
		}catch (Exception e) {
			Logger.error(logTag, e);
			return 0;
		}
		return 1;
		
	}
	
}
