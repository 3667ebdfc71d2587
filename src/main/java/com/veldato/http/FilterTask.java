/*
 * Wraps a filter response in RspFilterEntity and broadcasts it as event 201. On failure the entity
 * is built from null JSON and carries errCode.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.FilterReq;
import com.veldato.http.rsp.RspFilterEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class FilterTask extends BaseTask<FilterReq> {

	public FilterTask(FilterReq task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		// The whole JSON body is concatenated into the log message.
		Logger.debug(logTag, "[getResponse] isSucc:" + isSucc + " jsonObj:" + jsonObj.toString());

		RspFilterEntity entity = null;
		if (isSucc) {
			entity = new RspFilterEntity(jsonObj, requestId);
		} else {
			entity = new RspFilterEntity(null, requestId);
			entity.code = errCode;
		}
		EventController.getInstance().notifyEvent(201, requestId, entity);
	}
}
