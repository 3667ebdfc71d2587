/*
 * Holds my pre-loan list. For an array reply, parseData maps arr into mList of PMyLoanEntity with
 * Gson and logs the count when debugging is on.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PMyLoanEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 我的预贷款Dao
 */
public class RspMyLoanEntity extends RspBaseEntity {
    public ArrayList<PMyLoanEntity> mList;

    public RspMyLoanEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData( JSONObject jsonObj, JSONArray arr, boolean bArray ) {
        // Parsed only when bArray is true; otherwise mList keeps its earlier value.
        if( bArray ){
            Gson gson = new Gson();
            // The anonymous TypeToken carries List<PMyLoanEntity> so Gson knows the element class.
            Type type = new TypeToken<List<PMyLoanEntity>>() {}.getType();
            // Gson returns an ArrayList for a List type, so the assignment holds, and a fresh list
            // replaces the old one each time.
            mList = gson.fromJson(arr.toString() ,type);
            if(Logger.isDebugable()){
                // For a reply of [] this logs size 0.
                Logger.debug(logTag,"[parseData] list.size:" + mList.size());
            }
        }
    }
}
