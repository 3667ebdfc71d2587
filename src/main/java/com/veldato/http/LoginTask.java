/*
 * Sends a login request. The constructor replaces the request's password with its MD5 hash before
 * the task runs. getResponse reports the outcome to LoginController, calling loginSucc with the
 * parsed user entity or loginFail otherwise, and in both cases then broadcasts event 206.
 */
package com.veldato.http;

import com.common.util.Md5Util;
import com.veldato.controller.EventController;
import com.veldato.controller.LoginController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqUserInfo;
import com.veldato.http.rsp.RspLoginEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class LoginTask extends BaseTask<ReqUserInfo> {

	public LoginTask(ReqUserInfo task) {
		super(task);
		if (Logger.isDebugable()) {
			Logger.debug(logTag, "[TaskLogin] t.user:" + task.email);
		}
		// This changes the caller's request object in place, so building a second LoginTask from
		// the same request would hash the already-hashed value.
		task.password = Md5Util.getMd5(task.password);
		if (Logger.isDebugable()) {
			Logger.debug(logTag, "[TaskLogin] t.user:" + task.email);
		}
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		RspLoginEntity entity = null;
		if (isSucc) {
			entity = new RspLoginEntity(jsonObj, requestId);
			LoginController.getInstance().loginSucc(entity.mEntity);
		} else {
			// Unlike the other tasks, the failure path still parses jsonObj instead of passing
			// null.
			entity = new RspLoginEntity(jsonObj, requestId);
			LoginController.getInstance().loginFail();
		}
		EventController.getInstance().notifyEvent(206, requestId, entity);
	}
}
