/*
 * Response holding a LoanPLoanPayDetailEntity: parseData builds it with Gson from the JSON
 * object's text and ignores the array arguments.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPLoanPayDetailEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspLoanPayDetailEntity extends LoanRspBaseEntity {
	public LoanPLoanPayDetailEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPLoanPayDetailEntity.class);
	}
}
