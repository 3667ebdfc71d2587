/*
 * Parses the response that lists the objects the user has commented on into a
 * PCommentObjListEntity via Gson.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PCommentObjListEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 我评论的对象回包
 *
 */
public class RspCommentObjEntity extends RspBaseEntity {
	public PCommentObjListEntity mEntity;

	public RspCommentObjEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		// Logs the raw body before mapping, so the payload is recorded even if Gson then throws.
		Logger.debug(logTag, "[parseData] jsonObj:" + jsonObj.toString());

		Gson gson =new Gson();
		mEntity=gson.fromJson(jsonObj.toString(), PCommentObjListEntity.class);
	}

}
