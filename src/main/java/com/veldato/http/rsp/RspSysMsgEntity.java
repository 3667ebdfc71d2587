package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PSysMsgEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class RspSysMsgEntity extends RspBaseEntity {

    public PSysMsgEntity mEntity;

    public RspSysMsgEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }

    /**
     * jsonArray and bArray are unused; Gson fills PSysMsgEntity from jsonObject and skips keys
     * with no matching field.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson =new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PSysMsgEntity.class);
    }
}
