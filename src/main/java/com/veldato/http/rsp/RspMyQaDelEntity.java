/*
 * Reply to deleting one of my Q&A entries. It adds no fields, and parseData reads nothing.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: 删除我的问答的返回值
 */
public class RspMyQaDelEntity extends RspBaseEntity {

    /**
     * Passes the reply and status through to RspBaseEntity.
     */
    public RspMyQaDelEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        //不需要解析数据
    }
}
