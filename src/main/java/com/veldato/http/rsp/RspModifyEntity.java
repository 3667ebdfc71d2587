/*
 * Wraps the reply to a level-and-hotspot change. parseData logs the object when debugging is on,
 * then maps it whole onto a PModifyEntity with Gson.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PModifyEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 修改等级和热点
 */
public class RspModifyEntity extends RspBaseEntity {
    public PModifyEntity mEntity;

    public RspModifyEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);

    }

    @Override
    public void parseData( JSONObject jsonObj,  JSONArray arr, boolean bArray ) {
        // The guard avoids building the full JSON text when debug logging is off.
        if( Logger.isDebugable() ){
            // Although labelled size, this prints the whole object text.
            Logger.debug(logTag, "[parseData] jsonObj.size:" + jsonObj.toString());
        }

        // Parsed regardless of bArray.
        Gson gson = new Gson();
        mEntity = gson.fromJson(jsonObj.toString(), PModifyEntity.class);
    }
}
