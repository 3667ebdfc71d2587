/*
 * Holds my collected items. For an array reply, parseData maps arr into mList of PMyListenEntity
 * with Gson and, with debug logging on, logs how many came back.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PMyListenEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 我的收藏Dao
 */
public class RspMyListenEntity extends RspBaseEntity {
    public ArrayList<PMyListenEntity> mList;

    public RspMyListenEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj,  JSONArray arr, boolean bArray) {
        // Only when data is an array; an object reply leaves mList as it was.
        if( bArray ){
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so each entry becomes a PMyListenEntity.
            Type type = new TypeToken<List<PMyListenEntity>>() {}.getType();
            // Gson builds an ArrayList for a List type, which matches the field's declared
            // ArrayList.
            mList = gson.fromJson(arr.toString() ,type);
            if(Logger.isDebugable()){
                // An empty array gives an empty list, so this logs size 0.
                Logger.debug(logTag,"[parseData] list.size:" + mList.size());
            }
        }
    }
}
