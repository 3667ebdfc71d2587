package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PMyInfoEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 我的Info
 */
public class RspMyInfo extends RspBaseEntity {
    public PMyInfoEntity mEntity;

    public RspMyInfo(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    /**
     * Profile data comes from the whole object; it is parsed whether or not bArray is set.
     */
    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        mEntity = gson.fromJson(jsonObj.toString(), PMyInfoEntity.class);
    }
}
