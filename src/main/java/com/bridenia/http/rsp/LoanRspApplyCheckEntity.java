/*
 * Response for an apply check with no payload to keep: parseData is empty, so only base-class
 * state remains.
 */
package com.bridenia.http.rsp;

import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请贷款返回
 */
public class LoanRspApplyCheckEntity extends LoanRspBaseEntity {

	@Override
	public void parseData(JSONObject jsonObject, JSONArray jsd, boolean hasJsonArray) {
	}

}
