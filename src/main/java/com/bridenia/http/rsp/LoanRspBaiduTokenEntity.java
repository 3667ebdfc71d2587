/*
 * Response holding a LoanPBaiduTokenEntity: parseData turns the JSON object into text and lets
 * Gson map it, leaving the array arguments unused.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.baidu.entity.LoanPBaiduTokenEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspBaiduTokenEntity extends LoanRspBaseEntity {
	public LoanPBaiduTokenEntity mEntity;
	
	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPBaiduTokenEntity.class);
	}
}
