/*
 * A task whose getResponse and recyle both return at once, so any response is dropped and
 * BaseTask's cleanup is never reached.
 */
package com.veldato.http;

import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqCourseList;

import org.json.JSONObject;

public class EmptyTask extends BaseTask<ReqCourseList> {

	public EmptyTask(ReqCourseList task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		return;
	}

	@Override
	public void recyle() {
		return;
	}
}
