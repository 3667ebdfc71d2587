/*
 * Parses the create-user response: the body object is turned into text, and Gson maps it onto
 * PCreateUserEntity, stored in mEntity for the caller.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PCreateUserEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建用户回包
 */
public class RspCreateUserEntity extends RspBaseEntity {

	public PCreateUserEntity mEntity;
	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson =new Gson();
		mEntity= gson.fromJson(jsonObj.toString(),PCreateUserEntity.class);
	}
}
