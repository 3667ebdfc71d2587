/*
 * Response for cancelling listening; its constructor passes the JSON, error number and sub-error
 * number to the base, and parseData extracts nothing.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:取消听课回包
 */
public class RspCancleListenEntity extends RspBaseEntity{

	public RspCancleListenEntity(JSONObject jsonObj, int errno, int errSub) {
		super(jsonObj, errno, errSub);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {
		
	}

	
}
