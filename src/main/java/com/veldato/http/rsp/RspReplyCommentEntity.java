/*
 * Maps the response JSON object onto PMyCommentEntity with Gson and keeps it in the public
 * mEntity. The constructor only forwards the JSON and request code to RspBaseEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复评论
 */
public class RspReplyCommentEntity extends RspBaseEntity {

    public PMyCommentEntity mEntity;

    public RspReplyCommentEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }

    /**
     * Maps jsonObject onto PMyCommentEntity regardless of bArray; jsonArray is not read.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson =new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PMyCommentEntity.class);
    }

}
