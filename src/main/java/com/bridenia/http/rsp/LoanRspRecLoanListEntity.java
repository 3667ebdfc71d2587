/*
 * Response for recommended products: parseData builds a LoanRspRecLoanEntity with Gson from the
 * JSON object's text.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanRspRecLoanEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐产品
 */
public class LoanRspRecLoanListEntity extends LoanRspBaseEntity {
	
	public LoanRspRecLoanEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanRspRecLoanEntity.class);
	}
}
