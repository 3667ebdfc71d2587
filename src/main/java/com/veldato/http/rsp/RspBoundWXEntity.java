/*
 * Response for the bind-WX request; no payload is parsed, so callers have only what the base
 * constructor keeps.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定微信号回包
 */
public class RspBoundWXEntity extends RspBaseEntity {

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {

	}

	public RspBoundWXEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

}
