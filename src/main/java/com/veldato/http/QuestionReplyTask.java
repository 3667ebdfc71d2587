/*
 * Sends an answer reply, wraps the outcome in a RspQuestionReplyEntity and posts it under id 239.
 * It then logs the entity's message with the success flag and errCode.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqAnswerReply;
import com.veldato.http.rsp.RspQuestionReplyEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class QuestionReplyTask extends BaseTask<ReqAnswerReply> {
    public QuestionReplyTask(ReqAnswerReply reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // The base getResponse runs before the entity is built.
        super.getResponse(rspObj, isSucc, errCode, seqid, src);
        RspQuestionReplyEntity rspQuestionReplyEntity = null;
        if(isSucc)
            rspQuestionReplyEntity = new RspQuestionReplyEntity(rspObj, seqid);
        else
            rspQuestionReplyEntity = new RspQuestionReplyEntity(null, seqid);

        EventController.getInstance().notifyEvent(239, seqid, rspQuestionReplyEntity);

        // Logged after posting, so the log line reflects what listeners already received.
        Logger.debug(logTag, "[getResponse] str:" + rspQuestionReplyEntity.msg + "  isSucc:" + isSucc + "  errorCode:"+errCode);
    }
}
