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
	public void getResponse(JSONObject jsonObj, boolean isSucc, int status, int what, int src) {
		Logger.debug(logTag, "[getResponse] isSucc:" + isSucc + " errorCode:" + status);
		RspEnrollEntity entity = null;
		if (isSucc) {
			entity = new RspEnrollEntity(jsonObj, what);
		} else {
			entity = new RspEnrollEntity(null, what);
		}
		EventController.getInstance().notifyEvent(219, what, entity);
	}

}
