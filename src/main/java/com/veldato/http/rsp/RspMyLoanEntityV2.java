/*
 * Holds one loan item. parseData maps the whole JSON object onto a PMyLoanItemEntity with Gson,
 * whatever bArray says.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PMyLoanItemEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 我的预贷款Dao
 */
public class RspMyLoanEntityV2 extends RspBaseEntity {
    /**
     * The class declares no constructor, so only the implicit no-argument one exists.
     */
    public PMyLoanItemEntity mEntity;

    @Override
    public void parseData( JSONObject jsonObj, JSONArray arr, boolean bArray ) {
        Gson gson = new Gson();
        // Replaces mEntity on every call.
        mEntity = gson.fromJson(jsonObj.toString(), PMyLoanItemEntity.class);

        if(Logger.isDebugable()){
            Logger.debug(logTag,"[parseData] mList.size:");
        }
    }
}
