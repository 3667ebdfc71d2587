package com.veldato.http.rsp;

import android.util.Base64;

import com.google.gson.Gson;
import com.veldato.entity.PImgVerifyEntity;
import com.veldato.http.base.RspBaseEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Image verification reply, parsed from the whole object whether or not bArray is set.
 */
public class RspImgVerifyEntity extends RspBaseEntity implements Serializable {
    public PImgVerifyEntity mEntity;

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        mEntity = gson.fromJson(jsonObj.toString(), PImgVerifyEntity.class);
        // 转byte[] 数据
        byte[] resBytes = Base64.decode(mEntity.image, Base64.DEFAULT);
        mEntity.imgStream = resBytes;
    }
}
