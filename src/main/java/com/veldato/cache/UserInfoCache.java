/*
 * Caches one text response per user in userinfo_cache, keyed by uid. saveRspContents deletes the
 * uid's rows and then inserts the new contents, and loadCache returns the first matching row's
 * contents.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.db.CacheDatabaseHelper;
import com.veldato.util.Logger;

/**
 * desc: 用户信息缓存
 */
public class UserInfoCache {
    private CacheDatabaseHelper helper;
    private final String tag = "CacheUserInfo";
    public UserInfoCache() {
        helper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Deletes every row for uid; returns 1 unless execSQL throws, even when no row matched.
     */
    public int deleteCacheByUser(long uid) {
        int result = 0;
        String args[] = new String[]{"" + uid};
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL("delete from userinfo_cache where uid = ?;", args);
            result = 1;
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return result;
    }


    public String loadCache(long uid){
        // Stays empty when no row exists for uid.
        String result = "";
        String args[] = new String[]{"" + uid};
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor c = db.rawQuery("select * from userinfo_cache where uid = ?;", args);
        while (c.moveToNext()) { //只取第一条
            result = c.getString(c.getColumnIndex("contents"));
            break;
        }
        c.close();
        return result;
    }


    public int saveRspContents(String value,long uid){
        int result = 0;
        // A null or empty value writes nothing, returns 0 and keeps any earlier cache.
        if(!TextUtils.isEmpty(value)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("contents", value);
            values.put("uid", uid);
            values.put("time", 0L);

            try {
                // The delete keeps at most one row per uid, so loadCache reads the latest save;
                // its own failure is logged inside it and the insert still runs.
                deleteCacheByUser(uid); //先删除
                db.insert("userinfo_cache", null, values);
                result = 1;
            }catch (Exception e){
                Logger.error(tag,e);
            }
        }
        return result;
    }
}
