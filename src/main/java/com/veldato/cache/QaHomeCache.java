/*
 * Stores one cached text response per category in qahome_cache, keyed by catId. saveCache clears
 * that category's rows and then inserts the new contents. loadCache returns the first matching
 * row's contents, or an empty string.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * desc: 问答首页缓存，按分类存储
 */
public class QaHomeCache {
    private CacheDatabaseHelper helper;
    private final String tag = "CacheQaHome";
    public QaHomeCache() {
        helper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Returns 1 when the delete does not throw, regardless of how many rows matched; a failure is
     * logged and gives 0.
     */
    public int clearCache(String id) {
        int result = 0;
        Object args[] = new Object[]{
                id
        };
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("delete from qahome_cache where catId =?;",args);
            result = 1;
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return result;
    }


    public String loadCache(String catId){
        String result = "";
        // The concatenation turns a null catId into the text "null" instead of binding a null
        // argument.
        String args[] = new String[]{"" + catId};
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from qahome_cache where catId=?;", args);
            // The body runs at most once; an exception is logged and the empty string is returned.
            while (c!= null && c.moveToNext()) { //只取第一条
                result = c.getString(c.getColumnIndex("contents"));
                break;
            }
        }catch (Exception e){
            Logger.error(tag,e);
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }


    public int saveCache(String value,String catId){
        int result = 0;
        if(!TextUtils.isEmpty(value)) {

            // The result of clearCache is not checked, so the insert still runs if the delete
            // failed.
            clearCache(catId);

            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("catId", catId);
            values.put("contents", value);
            values.put("time", 0L);

            try {
                db.insert("qahome_cache", null, values);
                result = 1;
            }catch (Exception e){
                Logger.error(tag,e);
            }
        }
        return result;
    }
}
