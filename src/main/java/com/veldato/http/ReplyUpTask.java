/*
 * Sends a comment vote, wraps the outcome in a RspReplyUpEntity and posts it under id 246.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqReplyVote;
import com.veldato.http.rsp.RspReplyUpEntity;

import org.json.JSONObject;

/**
 * 评论 点赞 点踩
 */
public class ReplyUpTask extends BaseTask<ReqReplyVote> {
    public ReplyUpTask(ReqReplyVote reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // Both outcomes post under the same id, so listeners tell them apart only through the
        // entity.
        RspReplyUpEntity rspQuestionCollectEntity = null;
        if(isSucc)
            rspQuestionCollectEntity = new RspReplyUpEntity(rspObj, seqid);
        else
            rspQuestionCollectEntity = new RspReplyUpEntity(null, seqid);

        EventController.getInstance().notifyEvent(246, seqid, rspQuestionCollectEntity);
    }
}
