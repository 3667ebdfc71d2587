/*
 * Deserializes the response's JSON object into a LoanPSecurEntity with Gson and keeps it in
 * mEntity; the array and flag arguments are ignored.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPSecurEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspSecurEntity extends LoanRspBaseEntity {
	public LoanPSecurEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(obj.toString(), LoanPSecurEntity.class);
	}
}
