/*
 * Handles the reply to a comment up-vote or down-vote. After the inherited getResponse, the JSON
 * becomes an RspUpAndDownEntity, or one built from null on failure, and is broadcast as event 229
 * keyed by sequence number.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.CommentVoteReq;
import com.veldato.http.rsp.RspUpAndDownEntity;

import org.json.JSONObject;

/**
 * 评论顶和踩
 */
public class UpAndDownHandler extends BaseTask<CommentVoteReq> {

    public UpAndDownHandler(CommentVoteReq req){
        super(req);
    }

    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        super.getResponse(rsp, succ,errorCode,seqNo,src);
        RspUpAndDownEntity _rsp = succ? new RspUpAndDownEntity(rsp,seqNo):new RspUpAndDownEntity(null,seqNo);
        EventController.getInstance().notifyEvent(229,seqNo,_rsp);
    }
}
