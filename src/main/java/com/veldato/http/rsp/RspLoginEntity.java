/*
 * Wraps the login reply. parseData maps the whole JSON object onto a PLoginInfoEntity through
 * Gson.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 登录返回实体
 */
public class RspLoginEntity extends RspBaseEntity {

    public PLoginInfoEntity mEntity;

    /**
     * Passes jsonObj and status straight to RspBaseEntity.
     */
    public RspLoginEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    /**
     * Login details come from the whole object; bArray is ignored.
     */
    @Override
    public void parseData(JSONObject jsonObj,  JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        // mEntity is replaced on each call, and jsonObj must not be null or toString throws.
        mEntity = gson.fromJson(jsonObj.toString(), PLoginInfoEntity.class);
    }
}
