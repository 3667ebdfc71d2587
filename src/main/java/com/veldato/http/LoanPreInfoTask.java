/*
 * Fetches loan pre-application info. It lets BaseTask handle the response first, then broadcasts
 * RspLoanPreInfoEntity as event 217.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqLoanApply;
import com.veldato.http.rsp.RspLoanPreInfoEntity;

import org.json.JSONObject;

public class LoanPreInfoTask extends BaseTask<ReqLoanApply> {

    public LoanPreInfoTask(ReqLoanApply task) {
        super(task);
    }

    @Override
    public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
        super.getResponse(jsonObj, isSucc, errCode, requestId,src);
        RspLoanPreInfoEntity entity = null;
        if(isSucc){
            entity = new RspLoanPreInfoEntity(jsonObj,requestId);
        }else{
            entity = new RspLoanPreInfoEntity(null,requestId);
            // On failure the error code is attached to an entity built from null JSON.
            entity.code=errCode;
        }
        EventController.getInstance().notifyEvent(217, requestId, entity);
    }
}
