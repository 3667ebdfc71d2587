package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PQAListItemEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: 问答搜索结果
 */
public class RspQAResSearchEntity extends RspBaseEntity {

    public PQAListItemEntity mEntity;

    public RspQAResSearchEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    /**
     * Search results arrive as one object, so jsonObj is parsed and arr is ignored; bArray is not
     * checked.
     */
    @Override
    public void parseData(JSONObject jsonObj,JSONArray arr, boolean bArray) {

        Gson gson = new Gson();

        mEntity = gson.fromJson(jsonObj.toString(),PQAListItemEntity.class );
    }
}
