/*
 * Reports the result of an avatar upload as event 218. The reply becomes an RspUploadIconEntity;
 * on failure the entity is built from null and given errorCode, so listeners receive the failing
 * code. The inherited getResponse is not called.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.UploadIconReq;
import com.veldato.http.rsp.RspUploadIconEntity;

import org.json.JSONObject;

/**
 * 上传头像的处理类
 */
public class UploadIconHandler  extends BaseTask<UploadIconReq>{

	public UploadIconHandler(UploadIconReq req) {
		super(req);
	}

	@Override
	public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
		
		RspUploadIconEntity mRsp = succ? new RspUploadIconEntity(rsp,seqNo):new RspUploadIconEntity(null,seqNo);
		if(!succ)
			mRsp.code = errorCode;
		EventController.getInstance().notifyEvent(218, seqNo, mRsp);
		
	}

}
