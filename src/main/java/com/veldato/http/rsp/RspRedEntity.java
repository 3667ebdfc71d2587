package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PRedEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取有没有红点
 */
public class RspRedEntity extends RspBaseEntity {

    public PRedEntity mEntity;

    public RspRedEntity(JSONObject jsonObject, int requestCode) {
        super(jsonObject,requestCode);
    }

    /**
     * jsonArray and bArray are unused; fields absent from jsonObject stay at PRedEntity's
     * defaults.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson =new Gson();
        mEntity = gson.fromJson(jsonObject.toString(), PRedEntity.class);
    }
}
