/*
 * Keeps cached URLs in a SQLite table through the shared CacheDbHelper, each row tagged with a
 * uid, a cid and an insert time in milliseconds. appendUrl inserts a row, loadUrls reads a pair's
 * URLs, and deleteByUrl and clearCache remove rows. replaceItem combines loadUrls, a delete of the
 * pair and repeated appendUrl to swap one entry and rewrite the pair. Write methods report 1 or 0,
 * and exceptions inside their try blocks are logged rather than thrown.
 */
package com.bridenia.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bridenia.app.DebugLog;
import com.bridenia.cache.sqlite.CacheDbHelper;

import java.util.ArrayList;
import java.util.List;

public class UrlCache {
    private final String logTag = "LoanCacheUrl";
    private CacheDbHelper dbHelper;

    public UrlCache() {
        dbHelper = CacheDbHelper.getInstance();
    }

    /**
     * @return 0 fail, 1 success
     */
    public int appendUrl(String url, String uid, String cid) {
        int mResult = 0;
        // A null or empty URL returns 0 without opening the database.
        if (TextUtils.isEmpty(url)) {
            return mResult;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("cid", cid);
        cv.put("uid", uid);
        cv.put("url", url);
        cv.put("time", Long.valueOf(System.currentTimeMillis()));
        try {
            db.insert("loan_cache_urls", null, cv);
            mResult = 1;
        } catch (Exception e) {
            DebugLog.error("LoanCacheUrl", e);
        }
        return mResult;
    }

    /**
     * @return 0 fail, 1 success
     */
    public int clearCache() {
        int result = 0;
        try {
            this.dbHelper.getWritableDatabase().execSQL("delete from loan_cache_urls ;");
            result = 1;
        } catch (Exception e) {
            DebugLog.error("LoanCacheUrl", e);
        }
        return result;
    }

    /**
     * @return 0 fail, 1 success
     */
    public int deleteByUrl(String url) {
        int result = 0;
        String[] params = new String[]{url};
        try {
            // The URL is a bound parameter, and every row holding it is deleted, whatever its uid
            // and cid.
            this.dbHelper.getWritableDatabase().execSQL("delete from loan_cache_urls where url = ?;", params);
            result = 1;
        } catch (Exception e) {
            DebugLog.error("LoanCacheUrl", e);
        }
        return result;
    }

    public List<String> loadUrls(String uid, String cid) {
        List<String> result = new ArrayList();
        String[] params = new String[]{uid, cid};
        Cursor cursor = null;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        try {
            // No match or a logged error leaves the list empty, never null.
            cursor = db.rawQuery("select * from loan_cache_urls where uid=? and cid=?;", params);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor.getColumnIndex("url")));
                }
            }
        } catch (Exception e) {
            DebugLog.error("LoanCacheUrl", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Replaces one URL for the pair, then rewrites the pair's rows. The call always returns 1.
     */
    public int replaceItem(String url, String uid, String cid, int i) {
        List<String> urls = loadUrls(uid, cid);
        int i1;
        // Below 9 stored URLs the index counts from 1; at 9 or more it counts from 0. With 3 URLs
        // and i = 1 the first entry is replaced, but with 9 URLs and i = 1 the second is.
        if (urls == null || urls.size() < 9) {
            i1 = i - 1;
        } else {
            i1 = i;
        }
        if (i1 >= 0 && i1 < urls.size()) {
            // Removing and then inserting at the same index keeps the list size and the other
            // entries' order.
            urls.remove(i1);
            urls.add(i1, url);
        }
        // This pair's rows are re-inserted in list order with fresh times; other pairs' rows
        // stay. An out-of-range index still rewrites the list unchanged.
        try {
            this.dbHelper.getWritableDatabase().execSQL("delete from loan_cache_urls where uid=? and cid=?;", new String[]{uid, cid});
        } catch (Exception e) {
            DebugLog.error("LoanCacheUrl", e);
        }
        // Each entry goes back through appendUrl, so an empty replacement URL is dropped from the
        // rewritten rows.
        if (urls != null && urls.size() > 0) {
            // The index parameter is no longer needed and is reused as the loop counter.
            for (i = 0; i < urls.size(); ++i) {
                appendUrl(urls.get(i), uid, cid);
            }
        }
        return 1;
    }
}
