/*
 * Response for course enrolment; the constructor passes the JSON and error number to the base, and
 * parseData reads no fields.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 课程报名回包
 *
 */
public class RspEnrollEntity extends RspBaseEntity {
	

	public RspEnrollEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		
	}
}
