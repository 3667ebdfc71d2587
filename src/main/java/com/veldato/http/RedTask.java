/*
 * Wraps the outcome of the ReqRed request in a RspRedEntity and posts it under id 226.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqRed;
import com.veldato.http.rsp.RspRedEntity;

import org.json.JSONObject;

public class RedTask extends BaseTask<ReqRed> {
    public RedTask(ReqRed reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        RspRedEntity rspRedEntity = null;
        if(isSucc)
            rspRedEntity = new RspRedEntity(rspObj, seqid);
        else {
            rspRedEntity = new RspRedEntity(null, seqid);
            // errCode is copied into code because the failure entity is built from null.
            rspRedEntity.code = errCode;
        }

        EventController.getInstance().notifyEvent(226, seqid, rspRedEntity);
    }
}
