/*
 * Caches system messages in sysmsg_cache, each row keyed by its message id, tagged with a type and
 * carrying a read flag in is_view. saveList and saveItem replace rows by id, and listAllByType
 * pages through one type newest-first by id. listReaded and updateReadFlag read and set the
 * is_view flag.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.db.CacheDatabaseHelper;
import com.veldato.entity.PSysMsgItemEntity;
import com.veldato.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:系统消息缓存
 */
public class SysMsgCache {
    private final String tag = "CacheSysMsg";
    private CacheDatabaseHelper helper;

    public SysMsgCache(){
        helper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Filters by id only, so a row saved earlier under another type is removed too; returns 1
     * unless execSQL throws.
     */
    private int deleteById(long id) {
        int result = 0;
        String args[] = new String[]{"" + id};
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL("delete from sysmsg_cache where id = ?;", args);
            result = 1;
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return result;
    }

    /**
     * Sets is_view to 1 for the row with this id in any type; an id with no row changes nothing
     * yet still counts 1.
     */
    private int markRead(long id){
        int result = 0;
        String args[] = new String[]{"" + id};
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("update sysmsg_cache set is_view=1 where id = ?;", args);
            result = 1;
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return result;
    }


    public List<PSysMsgItemEntity> listAllByType(int type,long msgid,int nCount){
        List<PSysMsgItemEntity> lstResult = new ArrayList<PSysMsgItemEntity>();

        // First-page query: the newest nCount rows of the type.
        String sq = "select * from sysmsg_cache where type = ? order by id DESC limit " + nCount + ";";
        String args[] = new String[]{"" + type};

        // A positive msgid continues after a page already shown. Example: type 2 and nCount 20; a
        // first call with msgid 0 returns ids 80 down to 61, and a call with msgid 61 returns ids
        // below 61.
        if(msgid > 0){
            sq = "select * from sysmsg_cache where type = ? and id < ? order by id DESC limit " + nCount + ";";
            args = new String[]{"" + type, "" + msgid};
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(sq, args);
        if(c != null) {
            try {
                while (c.moveToNext()) {
                    PSysMsgItemEntity entity = new PSysMsgItemEntity();
                    entity.id = c.getLong(c.getColumnIndex("id"));
                    entity.content = c.getString(c.getColumnIndex("content"));
                    entity.ctime = c.getString(c.getColumnIndex("ctime"));
                    entity.is_view = c.getInt(c.getColumnIndex("is_view"));
                    entity.from_name = c.getString(c.getColumnIndex("from_name"));
                    entity.head_pic = c.getString(c.getColumnIndex("head_pic"));
                    entity.otype = c.getInt(c.getColumnIndex("otype"));
                    lstResult.add(entity);
                }
            } finally {
                c.close();
            }
        }
        return lstResult;
    }

    /**
     * Returns the ids, newest first, of at most nCount rows of the type whose is_view is 1; an
     * error is logged and the ids gathered so far are returned.
     */
    public List<Long> listReaded(int type,int nCount){
        List<Long> result = new ArrayList<>();
        String sq = "select * from sysmsg_cache where type=? and is_view=1 order by id DESC limit " + nCount + ";";
        String args[] = new String[]{"" + type};
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor c = db.rawQuery(sq, args);
            if(c != null){
                try {
                    while (c.moveToNext()){
                        result.add(c.getLong(c.getColumnIndex("id")));
                    }
                } finally {
                    c.close();
                }
            }
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return result;
    }


    public int saveItem(PSysMsgItemEntity entity,int type){
        int result = 0;
        if(entity != null){
            // Removing the id first keeps one row per message id; the new row takes is_view from
            // the entity, replacing any flag markRead set earlier.
            deleteById(entity.id);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("id", entity.id);
            values.put("content", entity.content);
            values.put("ctime", entity.ctime);
            values.put("is_view", entity.is_view);
            values.put("from_name",entity.from_name);
            values.put("head_pic",entity.head_pic);
            values.put("otype",entity.otype);
            try {
                db.insert("sysmsg_cache", null, values);
                result = 1;
            }catch (Exception e){
                Logger.error(tag,e);
            }
        }
        return result;
    }

    /**
     * Returns how many saveItem calls wrote a row; null entries count 0.
     */
    public int saveList(List<PSysMsgItemEntity> nline,int type){
        int result = 0;
        for (int i=0;i<nline.size();i++){
            result += saveItem(nline.get(i), type);
        }
        return result;
    }

    /**
     * A null list returns 0; each id is marked on its own and the result counts updates that did
     * not throw.
     */
    public int updateReadFlag(List<Long> ids){
        int result = 0;
        if(ids != null){
            for (int i=0;i<ids.size();i++){
                result += markRead(ids.get(i));
            }
        }
        return result;
    }
}
