/*
 * Parses a JSON object with Gson into RspResetPwd, a Serializable holder that declares no fields,
 * so the mapped object carries no values. mEntity is private and is only assigned here.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class RspResetPwdEntity extends RspBaseEntity {

    private RspResetPwd mEntity;

    public RspResetPwdEntity(JSONObject jObj,int requestCode) {
        super(jObj,requestCode);
    }

    /**
     * jsonArray and bArray are ignored; mEntity is private with no accessor in this class.
     */
    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {

        // Logs mEntity before it is reassigned, so it shows the prior value, which is null on the
        // first call.
        Logger.debug(logTag,"[parseData] mEntity:"+mEntity);

        Gson gson =new Gson();
        mEntity = gson.fromJson(jsonObject.toString(), RspResetPwd.class);
    }

    
    public static class RspResetPwd implements Serializable {
        private static final long serialVersionUID = 1L;

    }


}
