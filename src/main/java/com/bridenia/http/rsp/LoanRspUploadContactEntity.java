/*
 * A response type whose parseData is empty, so no payload fields are read or stored.
 */
package com.bridenia.http.rsp;

import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspUploadContactEntity extends LoanRspBaseEntity {

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
	}

}
