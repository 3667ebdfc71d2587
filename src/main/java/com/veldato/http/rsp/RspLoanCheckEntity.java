package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请=检查=接口返回实体
 * <p/>
 */
public class RspLoanCheckEntity extends RspBaseEntity {
    /**
     * 申请=检查=接口返回实体
     *
     * @param jsonObj
     * @param status
     */
    public RspLoanCheckEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    /**
     * This reply adds no fields of its own, so jsonObj, arr and bArray are ignored.
     */
    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        //不需要解析数据
    }
}
