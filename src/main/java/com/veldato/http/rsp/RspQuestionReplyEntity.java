package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PQuestionAnswerEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答详情页 回复trade
 */
public class RspQuestionReplyEntity extends RspBaseEntity {

    public PQuestionAnswerEntity mEntity;

    public RspQuestionReplyEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }

    /**
     * Ignores jsonArray and bArray; mEntity is rebuilt from jsonObject on every call, replacing
     * any earlier value.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson =new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PQuestionAnswerEntity.class);
    }

}
