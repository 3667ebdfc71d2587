/*
 * Decodes a JSON array response into a list of PQASearchEntity with Gson and holds it in mList.
 * The constructor forwards the JSON and request code to RspBaseEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PQASearchEntity;
import com.veldato.http.base.RspBaseEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索问答
 */
public class RspSearchQAEntity extends RspBaseEntity {

    public List<PQASearchEntity> mList;

    public RspSearchQAEntity(JSONObject jObj,int requestCode){
        super(jObj,requestCode);
    }

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        // When bArray is false mList is left as it was, null on a fresh instance.
        if (bArray) {
            Gson gson =new Gson();
            // The anonymous TypeToken subclass carries List<PQASearchEntity> at runtime, so Gson
            // builds element objects rather than generic maps.
            Type type=new TypeToken<List<PQASearchEntity>>(){}.getType();
            mList=gson.fromJson(jsonArray.toString(), type);
        }
    }
}
