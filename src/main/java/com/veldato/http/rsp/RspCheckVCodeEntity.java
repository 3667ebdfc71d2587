/*
 * Response for checking a verification code; it declares no constructor of its own and its
 * parseData reads nothing.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 效验验证码回包
 *
 */
public class RspCheckVCodeEntity extends RspBaseEntity {

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {
	}
}
