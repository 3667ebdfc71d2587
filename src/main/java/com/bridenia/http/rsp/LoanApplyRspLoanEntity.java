/*
 * Response for the loan-apply call: parseData turns the returned JSON object into a
 * LoanPApplyCfgGetSureEntity with Gson and ignores both array arguments.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPApplyCfgGetSureEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请贷款返回
 */
public class LoanApplyRspLoanEntity extends LoanRspBaseEntity {
	public LoanPApplyCfgGetSureEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPApplyCfgGetSureEntity.class);
	}
}
