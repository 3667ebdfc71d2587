/*
 * Holds a single cached response in question_qa_cache with no key. saveRspContents empties the
 * whole table before inserting, so loadContents reads at most one meaningful row.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * desc: 问题问答缓存
 */
public class QuestionQaCache {
    private CacheDatabaseHelper helper;
    private final String tag = "CacheQuestionQa";
    public QuestionQaCache() {
        helper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Deletes every row in the table; returns 1 unless execSQL throws.
     */
    public int clearCache() {
        int result = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("delete from question_qa_cache ;");
            result = 1;
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return result;
    }


    /**
     * Returns the first row's contents, or an empty string when the table is empty or the query
     * throws.
     */
    public String loadContents(){
        String result = "";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from question_qa_cache ;", null);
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


    public int saveRspContents(String value){
        int result = 0;
        // A null or empty value leaves the existing cache untouched and returns 0.
        if(!TextUtils.isEmpty(value)) {
            // Clearing before the insert leaves the new response as the only row; the result of
            // the clear is not checked.
            clearCache();

            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("contents", value);
            values.put("time", 0L);

            try {
                db.insert("question_qa_cache", null, values);
                result = 1;
            }catch (Exception e){
                Logger.error(tag,e);
            }
        }
        return result;
    }
}
