/*
 * Parses the get-verification-code response into the nested RspGetCodeEntity, whose only field is
 * an int that Gson fills from the result key.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 获取验证码回包
 *
 */
public class RspGetCode extends RspBaseEntity {

	public RspGetCodeEntity mEntity;

	/**
	 * Lets an instance be created before any JSON is available; it relies on the base class's
	 * no-argument constructor.
	 */
	public RspGetCode() {
	}

	public RspGetCode(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {
		Logger.debug(logTag, "[parseData] mEntity:" + mEntity);

		Gson gson = new Gson();
		mEntity = gson.fromJson(jsonObj.toString(), RspGetCodeEntity.class);
	}

	/**
	 * If the body has no result key, result stays 0, because Gson leaves unmatched primitive
	 * fields at their default.
	 */
	public static class RspGetCodeEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		public int result;
	}
}
