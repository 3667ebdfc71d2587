/*
 * Wraps the response to a focus action in RspDoFocusEntity and broadcasts it as event 216. A
 * failure yields an entity built from null JSON with errCode attached.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.FocusDoReq;
import com.veldato.http.rsp.RspDoFocusEntity;

import org.json.JSONObject;

public class DoFocusTask extends BaseTask<FocusDoReq> {

	public DoFocusTask(FocusDoReq task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {

		RspDoFocusEntity entity = null;
		if (isSucc) {
			entity = new RspDoFocusEntity(jsonObj, requestId);
		} else {
			entity = new RspDoFocusEntity(null, requestId);
			entity.code = errCode;
		}
		EventController.getInstance().notifyEvent(216, requestId, entity);
	}
}
