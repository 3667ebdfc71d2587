/*
 * Handles the response to a school focus request. It broadcasts RspFocusSchoolEntity as event 209
 * after clearing the in-memory school cache.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.controller.MemCacheController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqFocusSchool;
import com.veldato.http.rsp.RspFocusSchoolEntity;

import org.json.JSONObject;

public class FocusSchoolTask extends BaseTask<ReqFocusSchool> {


	public FocusSchoolTask(ReqFocusSchool task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		RspFocusSchoolEntity entity = null;
		if (isSucc) {
			entity = new RspFocusSchoolEntity(jsonObj, requestId);
		} else {
			entity = new RspFocusSchoolEntity(null, requestId);
			entity.code = errCode;
		}
		// The clear runs whether or not the request succeeded, and it happens before the event is
		// sent.
		MemCacheController.getInstance().clearSchoolCache();
		EventController.getInstance().notifyEvent(209, requestId, entity);
	}
}
