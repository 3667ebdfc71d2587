/*
 * Response type with no body to read: parseData is empty, so only what RspBaseEntity keeps from
 * the constructor is available.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答详情页 回复点赞trade
 */
public class RspReplyUpEntity extends RspBaseEntity {

    public RspReplyUpEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

    }

}
