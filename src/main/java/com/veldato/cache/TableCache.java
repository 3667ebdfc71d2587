/*
 * Shared single-row cache logic for subclasses that name a table and pass the database helper on
 * each call. saveRspContents empties the table and then inserts the string with zero msgId and
 * time. loadContents returns the first row's contents, or "".
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

public class TableCache {
	
	/**
	 * Evaluated per instance, so it holds the concrete subclass's simple name, for example
	 * "HomeFindCache".
	 */
	protected final String logTag = getClass().getSimpleName();
	
	private int  deleteTable(String tableName ,CacheDatabaseHelper dbHelper){
		int ret = 0;
		// The table name is joined into the SQL text directly, because SQL table names cannot be
		// bound as parameters.
		String delSQL = "delete from " + tableName+" ;";
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (null != db){
				db.execSQL(delSQL);
				ret = 1;
			}
		}catch (Exception e) {
			Logger.error(logTag, e);
		}
		return ret;
	}
	
	public String loadContents (String tableName ,CacheDatabaseHelper dbHelper) {
		String contents = "";
		String queryCache = "select * from " + tableName + " ;";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// If no database is returned, the query is skipped and "" is returned.
		if (null != db) {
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
		}
		return contents;
	}
	
	public int saveRspContents(String tableName ,CacheDatabaseHelper dbHelper, String closestMerchantRsp) {
		if(TextUtils.isEmpty(closestMerchantRsp)) {
			return 0;
		}
		// The delete's result is ignored, and the insert proceeds even if the table could not be
		// cleared.
		deleteTable(tableName,dbHelper);
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("contents", closestMerchantRsp);
		values.put("msgId", 0);
		values.put("time", 0L);
		
		try {
			db.insert(tableName, null, values);
		}catch (Exception e) {
			Logger.error(logTag, e);
			return 0;
		}
		return 1;
		
	}
	
}
