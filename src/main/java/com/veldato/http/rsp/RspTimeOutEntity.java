/*
 * Serializable response type whose parseData is empty, so no fields are read from the JSON.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超时
 */
public class RspTimeOutEntity extends RspBaseEntity implements Serializable{

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

    }

}
