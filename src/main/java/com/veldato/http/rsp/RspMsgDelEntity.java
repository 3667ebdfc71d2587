package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 删除消息的返回值
 * <p/>
 */
public class RspMsgDelEntity extends RspBaseEntity {
    /**
     * 删除消息的返回值
     *
     * @param jsonObj
     * @param status
     */
    public RspMsgDelEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    /**
     * Message deletion returns nothing to keep; jsonObj, arr and bArray are all ignored.
     */
    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        //不需要解析数据
    }
}
