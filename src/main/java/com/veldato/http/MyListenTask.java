/*
 * Wraps the listened-courses reply in RspMyListenEntity, or in a null-data entity carrying the
 * error code on failure. It posts the result as event 233 and does not call super.getResponse.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqMyListen;
import com.veldato.http.rsp.RspMyListenEntity;

import org.json.JSONObject;

public class MyListenTask extends BaseTask<ReqMyListen> {

	public MyListenTask(ReqMyListen req) {
		super(req);
	}

	@Override
	public void getResponse(JSONObject obj, boolean isSucc, int code, int requestId, int src) {
		RspMyListenEntity rsp;
		if (isSucc) {
			rsp = new RspMyListenEntity(obj, requestId);
		} else {
			rsp = new RspMyListenEntity(null, requestId);
			rsp.code = code;
		}
		EventController.getInstance().notifyEvent(233, requestId, rsp);
	}

}
