/*
 * Wraps the reply to a UserInfoReq in an RspTelLegalEntity and fires event 207 under the request's
 * sequence number, after the inherited getResponse. A failed request fires the same event with an
 * entity built from null.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.UserInfoReq;
import com.veldato.http.rsp.RspTelLegalEntity;

import org.json.JSONObject;

public class TelLegalHandler extends BaseTask<UserInfoReq>{
	
	public TelLegalHandler(UserInfoReq req) {
		super(req);
	}

	@Override
	public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
	
		super.getResponse(rsp, succ,errorCode,seqNo,src);
		
		RspTelLegalEntity mRsp = succ? new RspTelLegalEntity(rsp,seqNo):new RspTelLegalEntity(null,seqNo);
		EventController.getInstance().notifyEvent(207, seqNo, mRsp);
		
	}
}
