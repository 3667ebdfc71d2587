/*
 * Handles the response to a course focus request. It broadcasts RspFocusCourseEntity as event 210
 * after clearing the in-memory course cache.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.controller.MemCacheController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.FocusInfoReq;
import com.veldato.http.rsp.RspFocusCourseEntity;

import org.json.JSONObject;

public class FocusCourseTask extends BaseTask<FocusInfoReq> {

	public FocusCourseTask(FocusInfoReq task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		RspFocusCourseEntity entity = null;
		if (isSucc) {
			entity = new RspFocusCourseEntity(jsonObj, requestId);
		} else {
			entity = new RspFocusCourseEntity(null, requestId);
			entity.code = errCode;
		}
		// The clear runs on success and on failure, dropping the entries CourseDetailsTask reads
		// through getCache, and it happens before notifyEvent is called.
		MemCacheController.getInstance().clearCourseCache();
		EventController.getInstance().notifyEvent(210, requestId, entity);
	}
}
