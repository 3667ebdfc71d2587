/*
 * Parses the user's own comment list response: the body object is turned into a string, and Gson
 * maps it onto PMyCommentListEntity in mEntity. Nothing else is read.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PMyCommentListEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class RspCommentUserEntity extends RspBaseEntity {

	public RspCommentUserEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	public PMyCommentListEntity mEntity;
	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {

		Gson gson = new Gson();
		mEntity = gson.fromJson(jsonObj.toString(), PMyCommentListEntity.class);

	}

	
}
