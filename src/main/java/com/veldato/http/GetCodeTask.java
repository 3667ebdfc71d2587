/*
 * Sends a code request and broadcasts the reply as RspGetCode under event 204. A failure produces
 * an entity from null JSON carrying errCode.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqSendCode;
import com.veldato.http.rsp.RspGetCode;

import org.json.JSONObject;

public class GetCodeTask extends BaseTask<ReqSendCode> {

	public GetCodeTask(ReqSendCode task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		RspGetCode entity = null;
		if (isSucc) {
			entity = new RspGetCode(jsonObj, requestId);
		} else {
			entity = new RspGetCode(null, requestId);
			entity.code = errCode;
		}
		EventController.getInstance().notifyEvent(204, requestId, entity);
	}

}
