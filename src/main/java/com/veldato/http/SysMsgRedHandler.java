/*
 * Reports the reply to the message-button count request. It builds an RspSysMsgRedEntity, from
 * null when the request failed, and fires event 254 with the sequence number, without calling the
 * inherited getResponse.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.MessageNumReq;
import com.veldato.http.rsp.RspSysMsgRedEntity;

import org.json.JSONObject;

/**
 * 消息按钮数量。
 */
public class SysMsgRedHandler extends BaseTask<MessageNumReq> {

    public SysMsgRedHandler(MessageNumReq req){
        super(req);
    }

    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        RspSysMsgRedEntity _rsp = succ ? new RspSysMsgRedEntity(rsp,seqNo) : new RspSysMsgRedEntity(null,seqNo);
        EventController.getInstance().notifyEvent(254,seqNo,_rsp);
    }
}
