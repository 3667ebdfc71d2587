/*
 * Search history kept as an MLruCache from each word to its last search time, and mirrored in the
 * m_hotwords_cache table. loadHotWords refills memory from the table. saveHotWords replaces the
 * whole table with a snapshot of memory in one transaction. clearHotWordsCache empties only the
 * table. The word must already be put into the map before saveHotWords is called.
 */
package com.veldato.controller.mcache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索历史: word to the time it was last searched, at most maxSize words in memory, kept on disk
 * in the table m_hotwords_cache (mkey = word, mval = time).
 */
public class MHotWordsCache extends MLruCache<String, Long> {

	private static final long serialVersionUID = 1L;

	private static final String TABLE = "m_hotwords_cache";

	private final String logTag = "MHotWordsCache";

	public MHotWordsCache(int maxSize) {
		super(maxSize);
	}

	/** Fills memory from the table, oldest first, so the newest words stay when over the limit. */
	public void loadHotWords() {
		SQLiteDatabase db = CacheDatabaseHelper.getInstance().getWritableDatabase();
		if (db == null) {
			return;
		}
		// Ascending mval puts the newest rows last: with maxSize 10 and 15 rows, the five oldest
		// are evicted as the later puts arrive.
		Cursor cursor = db.query(TABLE, new String[] { "mkey", "mval" }, null, null, null, null, "mval ASC");
		try {
			// The finally block closes the cursor even if put throws.
			while (cursor.moveToNext()) {
				put(cursor.getString(0), cursor.getLong(1));
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Writes the words in memory (which already hold word) to the table, replacing its rows.
	 */
	public void saveHotWords(String word) {
		SQLiteDatabase db = CacheDatabaseHelper.getInstance().getWritableDatabase();
		if (db == null) {
			return;
		}
		ArrayList<Map.Entry<String, Long>> entries;
		// The copy is taken under the same lock as the synchronized get and put, so iteration
		// cannot race writers; the database work then runs without holding that lock.
		synchronized (this) {
			entries = new ArrayList<Map.Entry<String, Long>>(entrySet());
		}
		// Delete and inserts share one transaction: if an exception skips
		// setTransactionSuccessful, endTransaction rolls back and the old rows remain.
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (Map.Entry<String, Long> entry : entries) {
				ContentValues values = new ContentValues();
				values.put("mkey", entry.getKey());
				values.put("mval", entry.getValue());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(logTag, e);
		} finally {
			db.endTransaction();
		}
	}

	public void clearHotWordsCache() {
		SQLiteDatabase db = CacheDatabaseHelper.getInstance().getWritableDatabase();
		if (db != null) {
			// Only the table is emptied; entries in memory stay until clear() is called on the
			// map.
			db.delete(TABLE, null, null);
		}
	}
}
