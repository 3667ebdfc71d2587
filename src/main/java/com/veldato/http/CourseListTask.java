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
	public void getResponse(JSONObject jsonObj, boolean isSucc, int status, int what, int src) {
		Logger.debug(logTag, "[getResponse] isSucc:" + isSucc + " src:" + src);
		RspCourseListEntity entity = null;
		if (isSucc) {
			entity = new RspCourseListEntity(jsonObj, what);
			Logger.debug(logTag, "[getResponse] succ:" + entity.isSucc + " ");
		} else {
			entity = new RspCourseListEntity(null, what);
			entity.code = status;
		}
		EventController.getInstance().notifyEvent(200, what, entity);
	}

	@Override
	public void recyle() {
		super.recyle();
	}

}
