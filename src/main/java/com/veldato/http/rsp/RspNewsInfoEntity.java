/*
 * Holds a news or message reply. parseData maps the whole object onto PNewsInfoEntity with Gson
 * and passes it to filterMsg as new, which renumbers items after the cache's largest id and sets
 * each item's mType from show_type.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.cache.NewsInfoCache;
import com.veldato.entity.PNewsInfoEntity;
import com.veldato.entity.PNewsItemEntity;
import com.veldato.http.base.RspBaseEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RspNewsInfoEntity extends RspBaseEntity{

    public PNewsInfoEntity mEntity;

    public RspNewsInfoEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    /**
     *  新消息时在已有最大 id 之后依次分配 id
     *  并按 show_type 设置消息 type
     * @param entity
     */
    public void filterMsg( PNewsInfoEntity entity,boolean isNew){
        long maxId = 0;
        if( isNew ){
            NewsInfoCache cache = new NewsInfoCache();
            // Only new messages read the largest id from NewsInfoCache. For isNew false, maxId
            // stays 0.
            maxId = cache.getMaxId(false);
        }


        if( entity != null && entity.result != null && entity.result.size() > 0 ){
            List<PNewsItemEntity> result = entity.result ;

            for (int i = 0; i < result.size(); i++) {
                PNewsItemEntity pNewsItemEntity = result.get(i);
                // Ids are reassigned only when maxId is positive. For example, maxId 40 and three
                // items gives 41, 42 and 43. With 0, items keep their parsed _id.
                if( isNew && maxId > 0 ){
                    pNewsItemEntity._id = ++maxId;
                }
                if( pNewsItemEntity != null ){

                    // show_type 0 gives mType 2 and show_type 1 gives mType 1. Any other value
                    // leaves mType as parsed.
                    switch (pNewsItemEntity.show_type) {
                        case 0:
                            pNewsItemEntity.mType = 2;
                            break;

                        case 1:
                            pNewsItemEntity.mType = 1;
                            break;

                    }
                }

            }
        }
    }

    @Override
    public void parseData(JSONObject jsonObj,JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        Type type = new TypeToken<PNewsInfoEntity>() {
        }.getType();

        mEntity = gson.fromJson(jsonObj.toString(), type);
        // Passing true makes filterMsg consult the cache and renumber ids.
        filterMsg(mEntity,true);
    }


}
