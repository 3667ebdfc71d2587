/*
 * Sends a password reset, wraps the outcome in a RspResetPwdEntity with errCode on failure, and
 * posts it under id 207.
 */
package com.veldato.http;

import com.common.util.Md5Util;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ResetPasswordReq;
import com.veldato.http.rsp.RspResetPwdEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class ResetPwdTask extends BaseTask<ResetPasswordReq> {
    public ResetPwdTask(ResetPasswordReq resetPasswordReq) {
        super(resetPasswordReq);

        // Both pwd and repwd are passed through Md5Util.getMd5 on the caller's object after super
        // has it. Equal inputs therefore stay equal, so any match check between them still holds.
        resetPasswordReq.pwd = Md5Util.getMd5(resetPasswordReq.pwd);
        resetPasswordReq.repwd = Md5Util.getMd5(resetPasswordReq.repwd);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // Logs the raw response object, which is null on some failures.
        Logger.debug(logTag, "[getResponse] isSucc:" + isSucc + " jsonObj:" + rspObj);
        RspResetPwdEntity entity = null;
        if(isSucc) {
            entity = new RspResetPwdEntity(rspObj, seqid);
        }
        else {
            entity = new RspResetPwdEntity(null, seqid);
            entity.code = errCode;
        }

        EventController.getInstance().notifyEvent(207, seqid, entity);
    }
}
