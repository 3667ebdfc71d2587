/*
 * Wraps the reply to a WX binding request in an RspBoundWXEntity and broadcasts it as event 256,
 * keyed by the request's sequence number.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.BindWxReq;
import com.veldato.http.rsp.RspBoundWXEntity;

import org.json.JSONObject;

/**
 * 绑定微信.
 */
public class BoundWXHandler extends BaseTask<BindWxReq> {

    public BoundWXHandler(BindWxReq req){
        super(req);
    }

    /**
     * super.getResponse is not called here, unlike in AdviceHandler; the method only builds the
     * entity and fires the event, on failure too.
     */
    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        RspBoundWXEntity _rsp = succ ? new RspBoundWXEntity(rsp,seqNo) : new RspBoundWXEntity(null,seqNo);
        EventController.getInstance().notifyEvent(256,seqNo,_rsp);
    }

}
