/*
 * Response holding a LoanEPayEntity, which parseData builds with Gson from the JSON object's text.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanEPayEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspEPayEntity extends LoanRspBaseEntity {
	public LoanEPayEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanEPayEntity.class);
	}
}
