package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校信息
 */
public class RspSchoolInfoEntity extends RspBaseEntity {

    public PSchoolInfoEntity mEntity;

    public void RspSchoolInfoEntity(){}

    /**
     * jsonArray and bArray are not read; mEntity is replaced with a new PSchoolInfoEntity on
     * every call.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson =new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PSchoolInfoEntity.class);
    }

}
