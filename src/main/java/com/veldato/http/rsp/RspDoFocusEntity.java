/*
 * Response for following or unfollowing; it parses no payload, so the outcome is whatever the base
 * constructor records.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 关注或取消关注回包
 *
 */
public class RspDoFocusEntity extends RspBaseEntity {

	public RspDoFocusEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		
	}
}
