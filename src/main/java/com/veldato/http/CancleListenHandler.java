package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.CancelListenReq;
import com.veldato.http.rsp.RspCancleListenEntity;

import org.json.JSONObject;

/**
 * 最新课程-订阅和取消订阅
 */
public class CancleListenHandler extends BaseTask<CancelListenReq> {

    public CancleListenHandler(CancelListenReq req){
        super(req);
    }

    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        super.getResponse(rsp, succ,errorCode,seqNo,src);
        // Unlike the other handlers, src is also passed into the response entity. Event 234
        // fires either way.
        RspCancleListenEntity _rsp = succ? new RspCancleListenEntity(rsp,seqNo,src):new RspCancleListenEntity(null,seqNo,src);
        EventController.getInstance().notifyEvent(234, seqNo, _rsp);
    }
}
