package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布 评论，点赞 Rsp Entity
 * <p/>
 */
public class RspPublishEntity extends RspBaseEntity {
    public PMyCommentEntity mEntity;

    public RspPublishEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    /**
     * The comment or like result is read from the whole object, whatever bArray says.
     */
    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        mEntity = gson.fromJson(jsonObj.toString(), PMyCommentEntity.class);
    }
}
