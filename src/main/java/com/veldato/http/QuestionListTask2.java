/*
 * Fetches a question list. It lets BaseTask handle the response first, then broadcasts
 * RspQuestionListEntity as event 253, with no caching of its own.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.FocusQuestionReq;
import com.veldato.http.rsp.RspQuestionListEntity;

import org.json.JSONObject;

public class QuestionListTask2 extends BaseTask<FocusQuestionReq> {

    public QuestionListTask2(FocusQuestionReq task) {
        super(task);
    }

    @Override
    public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
        super.getResponse(jsonObj, isSucc, errCode, requestId, src);
        RspQuestionListEntity entity = null;
        if (isSucc) {
            entity = new RspQuestionListEntity(jsonObj, requestId);
        } else {
            // On failure the entity is built from null JSON, and errCode is not copied onto it.
            entity = new RspQuestionListEntity(null, requestId);
        }
        EventController.getInstance().notifyEvent(253, requestId, entity);
    }
}
