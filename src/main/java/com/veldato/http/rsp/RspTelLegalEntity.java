/*
 * Maps the JSON object response onto PData with Gson and stores it in mEntity. The four constants
 * name result codes 0, 1, 2 and -1 for callers to compare against; nothing in this class reads
 * them.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PData;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机号合法性
 */
public class RspTelLegalEntity extends RspBaseEntity {

    public static final int RESULT_CODE_SAME=1;//已经注册过了

    public static final int RESULT_CODE_STYLE_WRONG=2;//格式错误

    public static final int RESULT_CODE_SUCC=0;//可以注册

    public static final int RESULT_CODE_NOT_REG=-1;//没有注册

    public PData mEntity;

    public RspTelLegalEntity(JSONObject jObj,int requestCode){
        super(jObj,requestCode);
    }

    /**
     * jsonObject is mapped onto PData whatever bArray says; jsonArray is ignored.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

        Gson gson=new Gson();
        mEntity=gson.fromJson(jsonObject.toString(), PData.class);
    }

}
