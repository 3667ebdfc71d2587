/*
 * Response holding a LoanAlitokenEntity built by Gson from the JSON object; it also offers a
 * constructor taking a JSONObject and a code.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanAlitokenEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRepAlitokenEntity extends LoanRspBaseEntity {
	public LoanAlitokenEntity mEntity;

	/**
	 * Passes both values to the base constructor unchanged.
	 */
	public LoanRepAlitokenEntity(JSONObject obj, int code) {
		super(obj, code);
	}

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanAlitokenEntity.class);
	}
}
