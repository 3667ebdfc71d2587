/*
 * Response holding a LoanPBaiduResultEntity: parseData turns the JSON object into text and lets
 * Gson map it, leaving the array arguments unused.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.baidu.entity.LoanPBaiduResultEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspBaiduOcrSupplyEntity extends LoanRspBaseEntity {
	public LoanPBaiduResultEntity mEntity;

	@Override
	public void parseData(JSONObject jObj, JSONArray jArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(jObj.toString(), LoanPBaiduResultEntity.class);
	}
}
