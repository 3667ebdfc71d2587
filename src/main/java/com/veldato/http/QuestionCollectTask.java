/*
 * Sends a collect request, wraps the outcome in a RspQuestionCollectEntity and posts it under id
 * 247.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqFocusDo;
import com.veldato.http.rsp.RspQuestionCollectEntity;

import org.json.JSONObject;

public class QuestionCollectTask extends BaseTask<ReqFocusDo> {
    public QuestionCollectTask(ReqFocusDo reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // A failed call still posts an entity, built from null, under the same id.
        RspQuestionCollectEntity rspQuestionCollectEntity = null;
        if(isSucc)
            rspQuestionCollectEntity = new RspQuestionCollectEntity(rspObj, seqid);
        else
            rspQuestionCollectEntity = new RspQuestionCollectEntity(null, seqid);

        EventController.getInstance().notifyEvent(247, seqid, rspQuestionCollectEntity);
    }
}
