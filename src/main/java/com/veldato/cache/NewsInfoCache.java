/*
 * Caches news items as rows in cache_newsinfo and pages them back newest-first by msg_id. saveItem
 * checks incoming items against the newest stored rows and passes each new one to insert, which
 * maps entity fields to columns. readEntity maps a row back using the same column names. listAll
 * uses getMaxId to anchor the first page and the caller's last seen msg_id for each later page.
 */
package com.veldato.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.db.CacheDatabaseHelper;
import com.veldato.entity.PNewsItemEntity;
import com.veldato.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:资讯缓存
 */
public class NewsInfoCache {
    private final String tag = "CacheNewsInfo";
    private final String table = "cache_newsinfo";
    private CacheDatabaseHelper helper;

    public NewsInfoCache(){
        helper = CacheDatabaseHelper.getInstance();
    }

    /**
     * Stores the entity's id under msg_id and leaves _id to the table, which readEntity reads
     * back. Returns 1 when db.insert does not throw and 0 after logging an exception, so callers
     * can sum the results.
     */
    private int insert(PNewsItemEntity entity){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("msg_id",entity.id);
        values.put("article_id",entity.article_id);
        values.put("cateid",entity.cateid);
        values.put("title",entity.title);
        values.put("sub_title",entity.sub_title);
        values.put("pic",entity.pic);
        values.put("ctime",entity.ctime);
        values.put("source_name",entity.source_name);
        values.put("catename",entity.catename);
        values.put("show_type",entity.show_type);
        values.put("url",entity.url);
        values.put("publish_time",entity.publish_time);
        values.put("small_pic",entity.small_pic);

        try {
            db.insert(table, null, values);
            return 1;
        }catch (Exception e){
            Logger.error(tag,e);
        }
        return 0;
    }

    /**
     * Reads the cursor's current row; every column name here must match a key written by insert,
     * plus _id.
     */
    private PNewsItemEntity readEntity(Cursor c){
        PNewsItemEntity entity = new PNewsItemEntity();
        entity._id = c.getLong(c.getColumnIndex("_id"));
        entity.id = c.getLong(c.getColumnIndex("msg_id"));
        entity.article_id = c.getLong(c.getColumnIndex("article_id"));
        entity.cateid = c.getInt(c.getColumnIndex("cateid"));
        entity.title = c.getString(c.getColumnIndex("title"));
        entity.sub_title = c.getString(c.getColumnIndex("sub_title"));
        entity.pic = c.getString(c.getColumnIndex("pic"));
        entity.ctime = c.getString(c.getColumnIndex("ctime"));
        entity.source_name = c.getString(c.getColumnIndex("source_name"));
        entity.catename = c.getString(c.getColumnIndex("catename"));
        entity.show_type = c.getInt(c.getColumnIndex("show_type"));
        entity.url = c.getString(c.getColumnIndex("url"));
        entity.publish_time = c.getString(c.getColumnIndex("publish_time"));
        entity.small_pic = c.getString(c.getColumnIndex("small_pic"));
        return entity;
    }

    /**
     * Returns up to num rows with the highest msg_id first, so index 0 holds the largest msg_id;
     * an empty table gives an empty list.
     */
    private List<PNewsItemEntity> queryLatest(int num){
        List<PNewsItemEntity> lstResult = new ArrayList<>();
        String sq = "select * from "+table+" order by " + "msg_id" + " DESC limit " + num + ";";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(sq, null);
        if(c != null) {
            while (c.moveToNext()) {
                PNewsItemEntity entity = readEntity(c);
                lstResult.add(entity);
            }
            c.close();
        }
        return lstResult;
    }

    /**
     * 最大id
     */
    public long getMaxId(boolean isMsgIdField){
        String maxColumn = isMsgIdField ? "msg_id" : "_id";
        String sq = "select MAX("+maxColumn+") from "+table+";";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(sq, null);
        // Stays 0 when the query yields no row or reading it throws, so 0 means nothing to anchor
        // on.
        long result = 0;
        if(c != null){
            try {
                if (c.moveToNext()) {
                    result = c.getLong(0);
                }
            }catch (Exception e){
                Logger.error(tag,e);
            }finally {
                c.close();
            }
        }

        if(Logger.isDebugable()) {
            Logger.debug(tag, "[getMaxId] max id:" + result);
        }
        return result;
    }

    public List<PNewsItemEntity> listAll(long currLastId,int nCount){
        List<PNewsItemEntity> lstResult = new ArrayList<>();
        long nstart = currLastId;
        boolean isFirst = false;
        if(nstart <= 0){
            // The assignment inside the call sets isFirst and also asks getMaxId for the largest
            // msg_id. Example: currLastId 0 and a largest msg_id of 120 give nstart 120 with
            // isFirst true.
            nstart = (int)getMaxId(isFirst=true);
        }

        StringBuilder queryBuilder = new StringBuilder();
        // The first page uses <= so the newest row itself is returned; later pages use < so the
        // row equal to the last id already shown is skipped. Example with nCount 20: the first
        // query returns msg_id 120 downward, and passing that page's last id, say 95, returns only
        // ids below 95.
        if(isFirst){
            queryBuilder.append("select * from ").append(table).append(" where msg_id <= ").append(nstart);
        }else{
            queryBuilder.append("select * from ").append(table).append(" where msg_id < ").append(nstart);
        }

        queryBuilder.append(" order by msg_id").append(" DESC limit ").append(nCount).append(";");
        String sq = queryBuilder.toString();

        if(Logger.isDebugable()) {
            Logger.debug(tag, "[listAll] sql:" + sq);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(sq, null);
        if(c != null){
            while (c.moveToNext()) {
                PNewsItemEntity entity = readEntity(c);
                lstResult.add(entity);
            }
            c.close();
        }

        return lstResult;
    }

    public int saveItem(List<PNewsItemEntity> nline){
        // Only the 300 rows with the highest msg_id are compared, so a match with an older row is
        // not detected.
        List<PNewsItemEntity> lstDb = queryLatest(300);
        long maxId = 0;
        if(lstDb != null && lstDb.size() > 0){
            maxId = lstDb.get(0).id;
        }

        // 只插入最新300条缓存中不存在的条目
        int result = 0;
        for(int i=0; i<nline.size(); ++i){
            PNewsItemEntity entity = nline.get(i);
            // isLarger turns true when the entity's id is already among those rows. lstDb is not
            // updated inside the loop, so two entries in nline with the same id are both inserted.
            boolean isLarger = false;
            if(lstDb != null){
                for(int j=0;j<lstDb.size();++j){
                    if(lstDb.get(j).id == entity.id){
                        isLarger = true;
                        break;
                    }
                }
            }

            if(!isLarger){
                result += insert(entity);
            }
        }

        // Counts inserts that did not throw; 0 for an empty list or when every item was already
        // present.
        return result;
    }
}
