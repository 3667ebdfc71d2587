/*
 * Wraps the loan query result in a RspMyLoanEntity and posts it through EventController under id
 * 208.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqMyLoan;
import com.veldato.http.rsp.RspMyLoanEntity;

import org.json.JSONObject;

public class MyLoanTask extends BaseTask<ReqMyLoan> {
    public MyLoanTask(ReqMyLoan reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        RspMyLoanEntity rspMyLoanEntity = null;
        if(isSucc)
            rspMyLoanEntity = new RspMyLoanEntity(rspObj, seqid);
        else {
            rspMyLoanEntity = new RspMyLoanEntity(null, seqid);
            // The failure entity is built from null, so errCode is copied into code to tell
            // listeners why the call failed.
            rspMyLoanEntity.code = errCode;
        }

        EventController.getInstance().notifyEvent(208, seqid, rspMyLoanEntity);
    }
}
