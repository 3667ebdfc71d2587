package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PQuestionHomeListEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答列表
 */
public class RspQuestionListEntity extends RspBaseEntity {

    public PQuestionHomeListEntity mEntity;

    public RspQuestionListEntity(JSONObject jObj,int requestCode) {
        super(jObj,requestCode);
    }

    /**
     * Reads only jsonObject and ignores jsonArray and bArray; Gson leaves fields missing from
     * the JSON at their defaults.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson=new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PQuestionHomeListEntity.class);
    }

}
