/*
 * Deserializes the response's JSON array into mList of LoanPUserInfoEntity with Gson; the object
 * argument and hasList are ignored.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspUserInfoEntity extends LoanRspBaseEntity {
	public List<LoanPUserInfoEntity> mList;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();

		// The TypeToken captures List<LoanPUserInfoEntity> so that Gson knows the element type at
		// runtime.
		Type type = new TypeToken<List<LoanPUserInfoEntity>>() {}.getType();
		mList = gson.fromJson(list.toString() ,type);
	}

}
