/*
 * Maps a JSON object response onto PSchoolDetailsEntity with Gson into mEntity. The constructor
 * forwards the JSON and request code to RspBaseEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PSchoolDetailsEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校详情
 */
public class RspSchoolDetailsEntity extends RspBaseEntity {

    public PSchoolDetailsEntity mEntity;

    public RspSchoolDetailsEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }

    /**
     * Ignores jsonArray and bArray.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        // Logs before the assignment, so it shows the earlier mEntity, which is null on a fresh
        // instance.
        Logger.debug(logTag,"[parseData]mEntity:"+mEntity);

        Gson gson =new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PSchoolDetailsEntity.class);
    }

}
