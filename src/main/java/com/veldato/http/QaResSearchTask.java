/*
 * Runs a question search, wraps the result in a RspQAResSearchEntity and posts it under id 243.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqSearchQuestion;
import com.veldato.http.rsp.RspQAResSearchEntity;

import org.json.JSONObject;

public class QaResSearchTask extends BaseTask<ReqSearchQuestion> {
    public QaResSearchTask(ReqSearchQuestion reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // The base getResponse is not called here, and a failure carries no error code.
        RspQAResSearchEntity rspQAResSearchEntity = null;
        if(isSucc)
            rspQAResSearchEntity = new RspQAResSearchEntity(rspObj, seqid);
        else
            rspQAResSearchEntity = new RspQAResSearchEntity(null, seqid);

        EventController.getInstance().notifyEvent(243, seqid, rspQAResSearchEntity);
    }
}
