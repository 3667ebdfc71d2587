/*
 * Keeps one cached response string in the cat_cache table of the shared cache database. saveRspStr
 * empties the table and then inserts the new string, so the table normally holds a single row,
 * which loadCache reads back. An empty table yields "". Database errors are logged and reported as
 * a 0 return instead of being thrown.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

public class CatCache {
	
	private final String logTag = "CacheCat";
	private CacheDatabaseHelper dbHelper = null;
	
	
	public CatCache() {
		dbHelper = CacheDatabaseHelper.getInstance();
	}
	
	/**
	 * Returns 1 once the delete statement ran and 0 if it threw; it does not report how many rows
	 * were removed.
	 */
	public int  clearCache() {
		int ret = 0;
		String delSQL = "delete from cat_cache ;";
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(delSQL);
			ret = 1;
		}catch (Exception e) {
			Logger.error(logTag, e);
		}
		return ret;
	}

	
	public String loadCache () {

		String contents = "";
		String queryCache = "select * from cat_cache ;";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(queryCache, null);
			if (null != cursor) {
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
	
	
	public int saveRspStr(String hotWordsRsp) {
		if(TextUtils.isEmpty(hotWordsRsp)) {
			return 0;
		}
		// clearCache runs while the log message is being built, so the table is emptied before the
		// insert whatever Logger does with the text.
		Logger.debug(logTag, "[saveRspStr] clear cache count:"+clearCache());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("contents", hotWordsRsp);
		values.put("msgId", 0);
		values.put("time", 0L);
		
		try {
			db.insert("cat_cache", null, values);
		}catch (Exception e) {
			Logger.error(logTag, e);
			return 0;
		}
		return 1;
	}
	
}
