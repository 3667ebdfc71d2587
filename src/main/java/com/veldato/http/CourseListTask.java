/*
 * Turns a course-list response into RspCourseListEntity and publishes it as event 200, with no
 * caching of its own.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.CourseListReq;
import com.veldato.http.rsp.RspCourseListEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class CourseListTask extends BaseTask<CourseListReq> {

	public CourseListTask(CourseListReq task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		Logger.debug(logTag, "[getResponse] isSucc:" + isSucc + " src:" + src);
		RspCourseListEntity entity = null;
		if (isSucc) {
			entity = new RspCourseListEntity(jsonObj, requestId);
			Logger.debug(logTag, "[getResponse] succ:" + entity.isSucc + " ");
		} else {
			entity = new RspCourseListEntity(null, requestId);
			// On failure the entity is built from null JSON and carries the error code for
			// listeners.
			entity.code = errCode;
		}
		EventController.getInstance().notifyEvent(200, requestId, entity);
	}

	@Override
	public void recyle() {
		super.recyle();
	}

}
