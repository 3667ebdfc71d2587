/*
 * Parses the forgot-password code response: the body object is turned into a string, and Gson maps
 * it onto PGetCodeEntity, kept in mEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PGetCodeEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 忘记密码获取校验码回
 *
 */
public class RspGetCodeEntityV2 extends RspBaseEntity{

	public PGetCodeEntity mEntity;
	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson =new Gson();
		mEntity= gson.fromJson(jsonObj.toString(),PGetCodeEntity.class);
	}

}
