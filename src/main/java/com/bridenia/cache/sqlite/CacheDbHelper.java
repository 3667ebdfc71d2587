/*
 * Opens one shared SQLite database, version 1, built with the application context from AppGlobals
 * and holding the loan_cache_urls table. getInstance creates the helper lazily under the class
 * lock and then hands out that single instance. Each database getter opens a handle and then,
 * while the handle reports a lock held by this or another thread, sleeps 5 ms and reopens it. It
 * stops after 50 tries and returns the last handle even if it is still locked.
 */
package com.bridenia.cache.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;

public final class CacheDbHelper extends SQLiteOpenHelper {
    private static CacheDbHelper instance;
    private final String logTag;
    private final int maxRetries;

    public static synchronized CacheDbHelper getInstance() {
        CacheDbHelper cacheDbHelper;
        // The static synchronized method already holds this same class monitor, so this block
        // simply re-enters it.
        synchronized (CacheDbHelper.class) {
            if (instance == null) {
                instance = new CacheDbHelper(AppGlobals.context);
            }
            cacheDbHelper = instance;
        }
        return cacheDbHelper;
    }

    private CacheDbHelper(Context context) {
        super(context, "loan_kezhan", null, 1);
        this.logTag = "SqliteHelper";
        this.maxRetries = 50;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        int i = 0;
        while (true) {
            // A handle reported as unlocked ends the wait at once; otherwise the 50 tries bound
            // the wait to about 250 ms of sleep.
            if (!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())) {
                break;
            }
            SystemClock.sleep(5);
            try {
                // Even the readable getter retries with a writable handle, so a caller who hit a
                // lock receives a writable database.
                db = super.getWritableDatabase();
            } catch (Exception e) {
                DebugLog.error("SqliteHelper", e);
            }
            i++;
            if (i >= 50) {
                break;
            }
        }
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        int i = 0;
        while (true) {
            if (!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())) {
                break;
            }
            SystemClock.sleep(5);
            try {
                db = super.getWritableDatabase();
            } catch (Exception e) {
                DebugLog.error("SqliteHelper", e);
            }
            i++;
            if (i >= 50) {
                break;
            }
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The time column holds System.currentTimeMillis() values written by UrlCache.appendUrl.
        db.execSQL("CREATE TABLE loan_cache_urls (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,cid TEXT,url TEXT,time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    }
}
