/*
 * Response for submitting an application: parseData fills mEntity with a LoanPApplyEntity that
 * Gson reads from the JSON object's text.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPApplyEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请贷款返回
 */
public class LoanRspApplySubEntity extends LoanRspBaseEntity {
	
	public LoanPApplyEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPApplyEntity.class);
	}
}
