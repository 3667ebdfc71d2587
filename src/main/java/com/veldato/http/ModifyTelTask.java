/*
 * Handles the reply to a phone-number change request. After base handling it wraps the JSON, or
 * null on failure, in RspModifyTelEntity and posts it as event 257 with the request id.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqChangeTel;
import com.veldato.http.rsp.RspModifyTelEntity;

import org.json.JSONObject;

public class ModifyTelTask extends BaseTask<ReqChangeTel> {

	public ModifyTelTask(ReqChangeTel req) {
		super(req);
	}

	@Override
	public void getResponse(JSONObject object, boolean isSuccess, int code, int requestId, int src) {
		super.getResponse(object, isSuccess, code, requestId, src);
		RspModifyTelEntity rsp;
		if (isSuccess) {
			rsp = new RspModifyTelEntity(object,requestId);
		} else {
			rsp = new RspModifyTelEntity(null,requestId);
		}
		EventController.getInstance().notifyEvent(257, requestId, rsp);
	}
	
}
