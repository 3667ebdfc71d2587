/*
 * Sends a message-deletion request and broadcasts RspMsgDelEntity as event 251 after BaseTask has
 * handled the response.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqDeleteMsg;
import com.veldato.http.rsp.RspMsgDelEntity;

import org.json.JSONObject;

public class MsgDelTask extends BaseTask<ReqDeleteMsg> {

	public MsgDelTask(ReqDeleteMsg task) {
		super(task);
	}

	@Override
	protected boolean prepare() {
		ReqDeleteMsg task = getReq();
		return true;
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		super.getResponse(jsonObj, isSucc, errCode, requestId, src);
		RspMsgDelEntity entity = null;
		if (isSucc) {
			entity = new RspMsgDelEntity(jsonObj, requestId);
		} else {
			// The failure entity is built from null JSON and gets no error code.
			entity = new RspMsgDelEntity(null, requestId);
		}
		EventController.getInstance().notifyEvent(251, requestId, entity);
	}
}
