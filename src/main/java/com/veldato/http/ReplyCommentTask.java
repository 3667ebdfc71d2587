/*
 * Sends a reply to a comment, wraps the outcome in a RspReplyCommentEntity and posts it under id
 * 252.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqReplyComment;
import com.veldato.http.rsp.RspReplyCommentEntity;

import org.json.JSONObject;

public class ReplyCommentTask extends BaseTask<ReqReplyComment> {
    public ReplyCommentTask(ReqReplyComment reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // A failure posts an entity built from null, with no error code copied.
        RspReplyCommentEntity rspQaListEntity = null;
        if(isSucc)
            rspQaListEntity = new RspReplyCommentEntity(rspObj, seqid);
        else
            rspQaListEntity = new RspReplyCommentEntity(null, seqid);

        EventController.getInstance().notifyEvent(252, seqid, rspQaListEntity);
    }
}
