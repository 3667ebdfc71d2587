/*
 * Reply to a phone-number change. It adds no fields, and parseData reads nothing from jsonObj, arr
 * or bArray.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改手机号码的返回值
 * <p/>
 */
public class RspModifyTelEntity extends RspBaseEntity {
    /**
     * 修改手机号码的返回值
     *
     * @param jsonObj
     * @param status
     */
    public RspModifyTelEntity(JSONObject jsonObj, int status) {
        // Hands the reply and status to the base class.
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        //不需要解析数据
    }
}
