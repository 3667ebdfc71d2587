/*
 * Sends an enrollment request and broadcasts the result as RspEnrollEntity under event 219, with
 * no caching.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.EnrollReq;
import com.veldato.http.rsp.RspEnrollEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class EnrollTask extends BaseTask<EnrollReq> {

	public EnrollTask(EnrollReq task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		Logger.debug(logTag, "[getResponse] isSucc:" + isSucc + " errorCode:" + errCode);
		RspEnrollEntity entity = null;
		if (isSucc) {
			entity = new RspEnrollEntity(jsonObj, requestId);
		} else {
			// The failure entity gets only the request id, and errCode is only written to the
			// debug log above.
			entity = new RspEnrollEntity(null, requestId);
		}
		EventController.getInstance().notifyEvent(219, requestId, entity);
	}

}
