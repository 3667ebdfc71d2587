/*
 * Sends a new question, wraps the outcome in a RspPublishQuestionEntity and posts it under id 238.
 * It logs the entity's message and error code after posting.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqPublishQuestion;
import com.veldato.http.rsp.RspPublishQuestionEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class PublishQuestionTask extends BaseTask<ReqPublishQuestion> {
    public PublishQuestionTask(ReqPublishQuestion reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // The base implementation runs before the entity is built, as in PublishTask and
        // QuestionReplyTask.
        super.getResponse(rspObj, isSucc, errCode, seqid, src);

        RspPublishQuestionEntity rspPublishQuestionEntity = null;
        if(isSucc)
            rspPublishQuestionEntity = new RspPublishQuestionEntity(rspObj, seqid);
        else
            rspPublishQuestionEntity = new RspPublishQuestionEntity(null, seqid);

        EventController.getInstance().notifyEvent(238, seqid, rspPublishQuestionEntity);
        // On failure msg comes from an entity built from null, so the log mainly shows isSucc and
        // errCode.
        Logger.debug(logTag, "[getResponse] str:" + rspPublishQuestionEntity.msg + "  isSucc:" + isSucc + " errorCode:" + errCode);
    }
}
