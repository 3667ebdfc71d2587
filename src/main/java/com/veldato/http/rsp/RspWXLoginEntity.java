/*
 * Maps the JSON object response onto PLoginInfoEntity with Gson and keeps the result in mEntity.
 * The constructor forwards the JSON and request code to RspBaseEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微信登陆
 */
public class RspWXLoginEntity extends RspBaseEntity {

    public PLoginInfoEntity mEntity;

    public RspWXLoginEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }

    /**
     * Maps jsonObject onto PLoginInfoEntity regardless of bArray; jsonArray is unused.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

        // Logs the raw object before mapping, so the payload appears in debug output even if Gson
        // then fails.
        Logger.debug(logTag,"[parseData]  jsonObj:"+jsonObject);

        Gson gson = new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PLoginInfoEntity.class);
    }

}
