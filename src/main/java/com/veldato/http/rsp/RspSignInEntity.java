package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PSignInEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到成功实体
 */
public class RspSignInEntity extends RspBaseEntity {

    public PSignInEntity mEntity;

    /**
     * Uses the implicit no-argument constructor; bArray and jsonArray are ignored when mapping
     * jsonObject.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray, boolean bArray) {
        Gson gson =new Gson();
        mEntity = gson.fromJson(jsonObject.toString(), PSignInEntity.class);
    }

}
