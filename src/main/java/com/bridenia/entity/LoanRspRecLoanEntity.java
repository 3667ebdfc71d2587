/*
 * Parses a response by turning the base JSON object back into text and letting Gson map it onto
 * LoanPRecEntity; the array argument and the flag are ignored.
 */
package com.bridenia.entity;

import com.google.gson.Gson;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspRecLoanEntity extends LoanRspBaseEntity
{
	
	public LoanPRecEntity mEntity;

	@Override
	public void parseData(JSONObject jusBase,JSONArray jusArr, boolean isJSONArr)
	{
		mEntity = new Gson().fromJson(jusBase.toString(), LoanPRecEntity.class);
	}

}
