/*
 * Response holding a LoanPGetCodeEntity: parseData builds it with Gson from the JSON object's text
 * and ignores the array arguments.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPGetCodeEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析返回
 */
public class LoanRspGetCodeEntityV2 extends LoanRspBaseEntity {

	public LoanPGetCodeEntity mEntity;

	@Override
	public void parseData(JSONObject jsonObject, JSONArray jsd, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(jsonObject.toString(), LoanPGetCodeEntity.class);
	}
}
