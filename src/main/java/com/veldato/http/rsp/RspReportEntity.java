/*
 * Carries no parsed payload, because parseData does nothing; callers get only what RspBaseEntity
 * records from the JSON and request code.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错误或侵权
 */
public class RspReportEntity extends RspBaseEntity {


    public RspReportEntity(JSONObject jObj,int requestCode) {
        super(jObj,requestCode);
    }

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {


    }

}
