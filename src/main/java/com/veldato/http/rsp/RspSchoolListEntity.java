package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PRspSchoolListEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选学校列表
 */
public class RspSchoolListEntity extends RspBaseEntity {

    public PRspSchoolListEntity mEntity;

    public RspSchoolListEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }


    /**
     * The whole jsonObject, not jsonArray, is mapped onto PRspSchoolListEntity whatever bArray
     * says. Missing keys leave defaults.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

        Gson gson =new Gson();
        mEntity = gson.fromJson(jsonObject.toString(), PRspSchoolListEntity.class);
    }

}
