/*
 * Deserializes the response's JSON object into a LoanPSignSmsEntity with Gson and stores it in
 * mEntity; the array and flag go unused.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPSignSmsEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspSignSmsEntity extends LoanRspBaseEntity {

	public LoanPSignSmsEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(obj.toString(), LoanPSignSmsEntity.class);
	}
}
