/*
 * Turns the enrollment-list reply into RspMyEnRollEntity and posts it as event 211. It does not
 * call super.getResponse.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqMyEnroll;
import com.veldato.http.rsp.RspMyEnRollEntity;

import org.json.JSONObject;

public class MyEnrollTask extends BaseTask<ReqMyEnroll> {

	public MyEnrollTask(ReqMyEnroll req) {
		super(req);
	}

	@Override
	public void getResponse(JSONObject object, boolean isSuccess, int code, int requestId, int src) {
		RspMyEnRollEntity rsp;
		if (isSuccess) {
			rsp = new RspMyEnRollEntity(object, requestId);
		} else {
			rsp = new RspMyEnRollEntity(null, requestId);
			// On failure the entity holds no data, so the error code is copied onto it for
			// listeners.
			rsp.code = code;
		}
		EventController.getInstance().notifyEvent(211, requestId, rsp);
	}
	
}
