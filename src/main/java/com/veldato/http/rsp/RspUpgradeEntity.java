/*
 * Maps the JSON object response onto PUpgradeEntity with Gson and exposes it as mEntity. The
 * constructor passes the JSON and request code on to RspBaseEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PUpgradeEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 升级
 */
public class RspUpgradeEntity extends RspBaseEntity {

    public PUpgradeEntity mEntity;

    public RspUpgradeEntity(JSONObject jObj,int requestCode) {
        super(jObj,requestCode);
    }

    /**
     * Maps jsonObject onto PUpgradeEntity whatever bArray says; jsonArray is never read.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

        Gson gson =new Gson();
        mEntity = gson.fromJson(jsonObject.toString(), PUpgradeEntity.class);
    }


}
