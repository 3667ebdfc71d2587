/*
 * Turns a JSON object response into the nested RspRegister holder with Gson and exposes it as
 * mEntity. Gson fills result, phone, username and bx_user from keys with the same names.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册
 */
public class RspRegisterEntity extends RspBaseEntity {

    public RspRegister mEntity;

    public RspRegisterEntity(JSONObject jObj,int requestCode) {
        super(jObj,requestCode);
    }

    /**
     * jsonArray and bArray are ignored.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

        // This runs before the assignment, so it logs the previous mEntity, which is null on the
        // first call.
        Logger.debug(logTag,"[parseData] mEntity:"+mEntity);

        Gson gson =new Gson();
        mEntity = gson.fromJson(jsonObject.toString(), RspRegister.class);
    }

    
    public static class RspRegister implements Serializable {

        private static final long serialVersionUID = 1L;
        public int result;
        public String phone;
        public String username;
        public String bx_user;
    }


}
