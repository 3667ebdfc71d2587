/*
 * Turns the response's JSON object into a LoanPRopPayEntity with Gson and keeps it in mEntity; the
 * list and hasList arguments go unused.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPRopPayEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspRopPayEntity extends LoanRspBaseEntity {
	
	public LoanPRopPayEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(obj.toString(), LoanPRopPayEntity.class);
	}

}
