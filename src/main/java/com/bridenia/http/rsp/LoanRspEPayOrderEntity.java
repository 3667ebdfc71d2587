/*
 * Response for an e-pay order: parseData turns the JSON object into text, passes it through
 * LoanStrUtil.filterMoneyStrInfo, and has Gson build a LoanPEPayOrderByLidEntity from the result.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPEPayOrderByLidEntity;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.util.LoanStrUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspEPayOrderEntity extends LoanRspBaseEntity {
	public LoanPEPayOrderByLidEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		String tempStr = obj.toString();
		tempStr = LoanStrUtil.filterMoneyStrInfo(tempStr);
		
		// Gson reads the filtered text, not the raw object.
		mEntity = new Gson().fromJson(tempStr, LoanPEPayOrderByLidEntity.class);
	}
}
