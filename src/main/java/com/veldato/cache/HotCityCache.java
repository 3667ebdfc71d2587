/*
 * Stores hot-city entries as rows in hotcity_cache, with one column per entity field. insertEntity
 * removes any row with the same name and then appends the entity, so re-adding a city replaces its
 * old row. listAll reads the highest-_id rows back as new PHotCityEntity objects. Errors are
 * logged rather than thrown.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.db.CacheDatabaseHelper;
import com.veldato.entity.PHotCityEntity;
import com.veldato.util.Logger;

import java.util.ArrayList;

/**
 * @Description: 热门城市缓存
 */
public class HotCityCache {

    private final String logTag = "CacheHome";
    private CacheDatabaseHelper dbHelper = null;


    public HotCityCache() {
        dbHelper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Copies the four entity fields into columns of the same names. Returns 1 when insert did not
     * throw and 0 otherwise.
     */
    private int insertRow(PHotCityEntity history) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("areaid", history.areaid);
        values.put("name", history.name);
        values.put("py", history.py);
        values.put("alpha", history.alpha);
        try {
            db.insert("hotcity_cache", null, values);
            return 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
            return 0;
        }
    }

    /**
     * Removes every hot-city row; returns 1 if the delete ran and 0 if it threw.
     */
    public int clearCache() {
        int ret = 0;
        String delSQL = "delete from hotcity_cache ;";
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(delSQL);
            ret = 1;
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return ret;
    }


    public int deleteItem(PHotCityEntity history) {
        // Matches on name alone, so any row with that name is removed whatever its areaid.
        String delSql = "delete from hotcity_cache where name=?";
        String[] args = {history.name};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.execSQL(delSql, args);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return 0;
    }


    public int insertEntity(PHotCityEntity history) {
        // Deleting by name before inserting gives the re-added city a fresh row after all existing
        // ones.
        deleteItem(history);
        return insertRow(history);
    }

    public ArrayList<PHotCityEntity> listAll(int reqCount) {
        ArrayList<PHotCityEntity> retlistHotCitySearches = new ArrayList<PHotCityEntity>();

        // Rows with the highest _id come first, capped at reqCount. Example: insertEntity for A,
        // then B, then A again deletes A's first row and adds a new A row after B, so listAll(2)
        // yields A then B.
        String queryHotCity = "select * from hotcity_cache order by _id DESC limit " + reqCount + ";";
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(queryHotCity, null);
            if (null != cursor) {
                // Each row becomes a new entity. If the query throws, the error is logged and the
                // entities built so far are returned.
                while (cursor.moveToNext()) {
                    String areaid = cursor.getString(cursor.getColumnIndex("areaid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String py = cursor.getString(cursor.getColumnIndex("py"));
                    String alpha = cursor.getString(cursor.getColumnIndex("alpha"));
                    PHotCityEntity hotCitySearch = new PHotCityEntity();
                    hotCitySearch.areaid = areaid;
                    hotCitySearch.name = name;
                    hotCitySearch.py = py;
                    hotCitySearch.alpha = alpha;
                    retlistHotCitySearches.add(hotCitySearch);
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return retlistHotCitySearches;
    }

}
