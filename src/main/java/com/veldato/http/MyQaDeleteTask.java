/*
 * Sends a question-delete request, wraps the outcome in a RspMyQaDelEntity and posts it under id
 * 250.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqDeleteQuestion;
import com.veldato.http.rsp.RspMyQaDelEntity;

import org.json.JSONObject;

public class MyQaDeleteTask extends BaseTask<ReqDeleteQuestion> {
    public MyQaDeleteTask(ReqDeleteQuestion reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        RspMyQaDelEntity qaListEntity = null;
        if(isSucc)
            qaListEntity = new RspMyQaDelEntity(rspObj, seqid);
        else {
            // No error code is copied on failure, unlike MyLoanTask or MyQaCacheTask.
            qaListEntity = new RspMyQaDelEntity(null, seqid);
        }

        EventController.getInstance().notifyEvent(250, seqid, qaListEntity);
    }
}
