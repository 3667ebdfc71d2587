/*
 * Response type that ignores its body: parseData is empty, and the constructor only forwards the
 * JSON and request code to RspBaseEntity.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顶和踩
 */
public class RspUpAndDownEntity extends RspBaseEntity {

    public RspUpAndDownEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

    }

}
