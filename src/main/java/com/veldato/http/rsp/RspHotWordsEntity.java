/*
 * Holds the hot-words reply. parseData turns the data array into mWList of PWordsEntity items with
 * Gson and reads nothing from jsonObj.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PWordsEntity;
import com.veldato.http.base.RspBaseEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RspHotWordsEntity extends RspBaseEntity{
    public List<PWordsEntity> mWList;

    public RspHotWordsEntity() {
    }

    /**
     * Passes the reply object and status on to RspBaseEntity unchanged.
     */
    public RspHotWordsEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj,JSONArray arr, boolean bArray) {
        // Parsed only when bArray is true; otherwise mWList keeps its value, null on a fresh object.
        if(bArray) {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic element type, so Gson builds PWordsEntity
            // items rather than untyped maps.
            Type type = new TypeToken<List<PWordsEntity>>(){}.getType();
            mWList = gson.fromJson(arr.toString() ,type);
        }
    }

}
