/*
 * Sends a question report, wraps the outcome in a RspReportEntity and posts it under id 240.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.QuestionReportReq;
import com.veldato.http.rsp.RspReportEntity;

import org.json.JSONObject;

public class ReportTask extends BaseTask<QuestionReportReq> {
    public ReportTask(QuestionReportReq reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // The base getResponse runs first; a failure carries no error code.
        super.getResponse(rspObj, isSucc, errCode, seqid, src);
        RspReportEntity rspReportEntity = null;
        if(isSucc)
           rspReportEntity = new RspReportEntity(rspObj, seqid);
        else
            rspReportEntity = new RspReportEntity(null, seqid);

        EventController.getInstance().notifyEvent(240, seqid, rspReportEntity);
    }
}
