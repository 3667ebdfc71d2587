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
    public void getResponse(JSONObject jsonObj, boolean isSucc, int status, int what, int src) {
        super.getResponse(jsonObj, isSucc, status, what, src);
        RspQuestionListEntity entity = null;
        if (isSucc) {
            entity = new RspQuestionListEntity(jsonObj, what);
        } else {
            entity = new RspQuestionListEntity(null, what);
        }
        EventController.getInstance().notifyEvent(253, what, entity);
    }
}
