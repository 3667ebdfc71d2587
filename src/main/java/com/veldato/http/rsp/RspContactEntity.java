/*
 * Response for the contact-information request; only the base constructor does any work, and
 * parseData leaves the body unread.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description:联系方式回包
 *
 */
public class RspContactEntity extends RspBaseEntity {
	
	public RspContactEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}


	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
	}
}
