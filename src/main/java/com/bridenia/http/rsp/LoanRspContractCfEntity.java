/*
 * Response for a contract call that keeps no payload: parseData is empty, leaving only base-class
 * state.
 */
package com.bridenia.http.rsp;

import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspContractCfEntity extends LoanRspBaseEntity {
	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
	}
}
