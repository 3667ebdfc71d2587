/*
 * Response for the feedback request; the base constructor does all the work and parseData reads
 * nothing from the body.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 意见反馈回包
 *
 */
public class RspAdviceEntity extends RspBaseEntity {

	public RspAdviceEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {

	}
}
