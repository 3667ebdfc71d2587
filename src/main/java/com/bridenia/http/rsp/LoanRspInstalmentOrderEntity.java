/*
 * Response for an instalment order: parseData builds a LoanPInstalmentOrderEntity with Gson from
 * the JSON object's text.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanPInstalmentOrderEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspInstalmentOrderEntity extends LoanRspBaseEntity {
	public LoanPInstalmentOrderEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPInstalmentOrderEntity.class);
		// The status lookup, string concatenation and log call only run when
		// DebugLog.isDebugable() is true.
		if(DebugLog.isDebugable()){
			DebugLog.debug(tag, "[parseData] mEntity.base.status_desp:"+mEntity.base.status_desp);
		}
	}
}
