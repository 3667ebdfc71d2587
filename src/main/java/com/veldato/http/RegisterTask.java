/*
 * Sends a registration request, wraps the outcome in a RspRegisterEntity with errCode on failure,
 * and posts it under id 205.
 */
package com.veldato.http;

import com.common.util.Md5Util;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqRegister;
import com.veldato.http.rsp.RspRegisterEntity;

import org.json.JSONObject;

public class RegisterTask extends BaseTask<ReqRegister> {
    public RegisterTask(ReqRegister reqEntity) {
        super(reqEntity);
        // Replaces the password on the caller's request object with Md5Util.getMd5's output after
        // super has received it. A request object reused for a second task would be transformed
        // twice.
        reqEntity.password = Md5Util.getMd5(reqEntity.password);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        RspRegisterEntity rspRegisterEntity = null;
        if(isSucc)
            rspRegisterEntity = new RspRegisterEntity(rspObj, seqid);
        else {
            rspRegisterEntity = new RspRegisterEntity(null, seqid);
            rspRegisterEntity.code = errCode;
        }

        EventController.getInstance().notifyEvent(205, seqid, rspRegisterEntity);
    }
}
