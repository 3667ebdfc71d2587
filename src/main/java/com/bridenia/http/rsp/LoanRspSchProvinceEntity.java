/*
 * Maps the response's JSON object to a LoanPSchProEntity with Gson and stores it in mEntity, with
 * no mType marking, unlike the area, city and school parsers.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPSchProEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspSchProvinceEntity extends LoanRspBaseEntity {

	public LoanPSchProEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(obj.toString(), LoanPSchProEntity.class);
	}
}
