package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PLocateCityEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 自动定位所在城市
 */
public class RspLocateCity extends RspBaseEntity{
    public PLocateCityEntity mEntity;

    /**
     * Parses the whole object into the located city, regardless of bArray.
     */
    @Override
    public void parseData(JSONObject jsonObj,JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        mEntity = gson.fromJson(jsonObj.toString(), PLocateCityEntity.class);
    }
}
