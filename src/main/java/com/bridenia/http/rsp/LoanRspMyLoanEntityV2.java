/*
 * Response for a list of loans: parseData reads dataArray rather than the JSON object, filters its
 * text with LoanStrUtil.filterMoneyStrInfo, and has Gson build a List of LoanPLoanEntityV2.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridenia.entity.LoanPLoanEntityV2;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.util.LoanStrUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspMyLoanEntityV2 extends LoanRspBaseEntity {
	public List<LoanPLoanEntityV2> mList;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		String str = dataArray.toString();
		str = LoanStrUtil.filterMoneyStrInfo(str);
		
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the element type, so Gson creates LoanPLoanEntityV2 items
		// rather than maps.
		Type SCtype = new TypeToken<List<LoanPLoanEntityV2>>(){}.getType();
		mList = gson.fromJson(str, SCtype);
	}
}
