/*
 * Response type with an empty parseData, so no payload is taken from the JSON.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 密码处理
 */
public class RspSetPwdEntity extends RspBaseEntity {

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
    }

}
