/*
 * Maps a JSON object response onto a PQuestionDetailEntity with Gson and keeps it in the public
 * mEntity field. The constructor only forwards the JSON and request code to RspBaseEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PQuestionDetailEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答详情页
 */
public class RspQuestionDetailEntity extends RspBaseEntity {

    public PQuestionDetailEntity mEntity;

    public RspQuestionDetailEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }

    /**
     * Reads only jsonObject; jsonArray and bArray are ignored.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson =new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PQuestionDetailEntity.class);
    }

}
