/*
 * Deserializes the response's JSON object into a LoanPUDCreditEntity with Gson and stores it in
 * mEntity; the array and hasList arguments go unused.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPUDCreditEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspUDCreditEntity extends LoanRspBaseEntity {

	public LoanPUDCreditEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(obj.toString(), LoanPUDCreditEntity.class);
	}
}
