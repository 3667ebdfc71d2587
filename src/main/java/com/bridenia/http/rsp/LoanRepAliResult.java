/*
 * Response holding a LoanPUserInfoEntity: parseData maps the whole JSON object onto it with Gson,
 * and the array arguments go unused.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRepAliResult extends LoanRspBaseEntity {
	public LoanPUserInfoEntity mEntity;
	
	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPUserInfoEntity.class);
	}
}
