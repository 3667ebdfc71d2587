/*
 * Handles the WX login reply. The JSON becomes an RspWXLoginEntity, and a failed request gets an
 * entity built from null that carries errorCode. Either way, event 255 fires with the sequence
 * number; the inherited getResponse is not called.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.WxLoginReq;
import com.veldato.http.rsp.RspWXLoginEntity;

import org.json.JSONObject;

/**
 * 微信登录.
 */
public class WXLoginHandler extends BaseTask<WxLoginReq> {

    public WXLoginHandler(WxLoginReq req){
        super(req);
    }

    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        RspWXLoginEntity _rsp = succ ? new RspWXLoginEntity(rsp,seqNo) : new RspWXLoginEntity(null,seqNo);
        if(!succ)
            _rsp.code = errorCode;
        EventController.getInstance().notifyEvent(255,seqNo,_rsp);
    }

}
