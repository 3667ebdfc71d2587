package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PUploadIcon;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传头像
 */
public class RspUploadIconEntity extends RspBaseEntity {

    public PUploadIcon mEntity;

    public RspUploadIconEntity(JSONObject jObj,int requestCode){
        super(jObj,requestCode);
    }

    /**
     * jsonArray and bArray are ignored; each call replaces mEntity with a new PUploadIcon from
     * jsonObject.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson =new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PUploadIcon.class);
    }

}
