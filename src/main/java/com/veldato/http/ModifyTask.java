/*
 * Sends a user-modification request and broadcasts the result as RspModifyEntity under event 212.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqModifyUser;
import com.veldato.http.rsp.RspModifyEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class ModifyTask extends BaseTask<ReqModifyUser> {

	public ModifyTask(ReqModifyUser task) {
		super(task);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		Logger.debug(logTag, "[getResponse] isSucc:" + isSucc + " jsonObj:");
		RspModifyEntity entity = null;
		if (isSucc) {
			entity = new RspModifyEntity(jsonObj, requestId);
		} else {
			entity = new RspModifyEntity(null, requestId);
			// A failed request produces an entity from null JSON with errCode attached for
			// listeners.
			entity.code = errCode;
		}
		EventController.getInstance().notifyEvent(212, requestId, entity);
	}
}
