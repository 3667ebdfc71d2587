/*
 * Publishes the server reply to a contact upload as an RspContactEntity on event 235, keyed by
 * sequence number. On failure the entity is built from null, but the event still fires.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.UploadContactReq;
import com.veldato.http.rsp.RspContactEntity;

import org.json.JSONObject;

public class ContactHandler extends BaseTask<UploadContactReq>{

	public ContactHandler(UploadContactReq req) {
		super(req);
	}

	@Override
	public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
		
		super.getResponse(rsp, succ,errorCode,seqNo,src);
		
		RspContactEntity mRsp = succ? new RspContactEntity(rsp,seqNo):new RspContactEntity(null,seqNo);
		EventController.getInstance().notifyEvent(235, seqNo, mRsp);
		
	}
}
