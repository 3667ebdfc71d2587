/*
 * Converts the reply to a comment-deletion request into an RspCommentDelEntity and broadcasts it
 * as event 232, keyed by sequence number, after the inherited getResponse has run.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.CommentDelReq;
import com.veldato.http.rsp.RspCommentDelEntity;

import org.json.JSONObject;

/**
 * 评论删除。
 */
public class CommentDelHandler extends BaseTask<CommentDelReq> {

    public CommentDelHandler(CommentDelReq req){
        super(req);
    }

    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        super.getResponse(rsp, succ,errorCode,seqNo,src);
        // A failed request still produces an entity, built from null, so event 232 fires on both
        // success and failure.
        RspCommentDelEntity _rsp = succ? new RspCommentDelEntity(rsp,seqNo):new RspCommentDelEntity(null,seqNo);
        EventController.getInstance().notifyEvent(232, seqNo, _rsp);
    }
}
