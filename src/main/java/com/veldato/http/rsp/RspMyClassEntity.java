package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PMyClassListEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 我的课程dao
 */
public class RspMyClassEntity extends RspBaseEntity {

    public PMyClassListEntity mEntity;


    /**
     * The whole object, not arr, holds the course list; bArray is not checked.
     */
    @Override
    public void parseData(JSONObject jsonObj,  JSONArray arr, boolean bArray) {
        Gson gson = new Gson();

        mEntity = gson.fromJson(jsonObj.toString() ,PMyClassListEntity.class);
    }

}
