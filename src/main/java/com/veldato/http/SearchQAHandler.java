/*
 * Turns the reply to a Q&A search into an RspSearchQAEntity and broadcasts it as event 242 with
 * the request's sequence number. The inherited getResponse runs first, and a failure still fires
 * the event with an entity built from null.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.SearchWordReq;
import com.veldato.http.rsp.RspSearchQAEntity;

import org.json.JSONObject;

/**
 * 搜索问答。
 */
public class SearchQAHandler extends BaseTask<SearchWordReq> {

    public SearchQAHandler(SearchWordReq req){
        super(req);
    }


    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        super.getResponse(rsp, succ,errorCode,seqNo,src);
        RspSearchQAEntity _rsp = succ ? new RspSearchQAEntity(rsp,seqNo) : new RspSearchQAEntity(null,seqNo);
        EventController.getInstance().notifyEvent(242, seqNo, _rsp);
    }
}
