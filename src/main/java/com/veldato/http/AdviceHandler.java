/*
 * Turns the server reply to a feedback request into an RspAdviceEntity and broadcasts it through
 * EventController as event 225, keyed by the request's sequence number.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqAddAdvice;
import com.veldato.http.rsp.RspAdviceEntity;

import org.json.JSONObject;

/**
 * 意见反馈。
 */
public class AdviceHandler extends BaseTask<ReqAddAdvice> {

    public AdviceHandler(ReqAddAdvice req){
        super(req);
    }


    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        super.getResponse(rsp, succ,errorCode,seqNo,src);
        // On failure the entity is built from null, so listeners still get an event for this
        // seqNo.
        RspAdviceEntity _rsp = succ ? new RspAdviceEntity(rsp,seqNo) : new RspAdviceEntity(null,seqNo);
        EventController.getInstance().notifyEvent(225,seqNo,_rsp);
    }
}
