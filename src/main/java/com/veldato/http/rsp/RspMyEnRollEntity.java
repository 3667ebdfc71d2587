/*
 * Holds my enrolment list. When the reply data is an array, parseData maps it with Gson into mList
 * of PMyEnRollEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PMyEnRollEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的报名列表
 * <p/>
 */

public class RspMyEnRollEntity extends RspBaseEntity {
    public ArrayList<PMyEnRollEntity> mList;

    public RspMyEnRollEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);

    }

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {

        // Logged before parsing, so it shows the earlier mList, which is null on a fresh object.
        Logger.debug(logTag, "[parseData] mList:" + mList);

        if (bArray) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PMyEnRollEntity>>() {
            }.getType();
            // For a List type Gson creates an ArrayList, so storing the result in the ArrayList
            // field does not fail at runtime.
            mList = gson.fromJson(arr.toString(), type);
        }
    }
}
