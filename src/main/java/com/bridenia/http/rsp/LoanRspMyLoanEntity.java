/*
 * Response for the user's loan: parseData maps the JSON object to a PMyLoanItemEntity with Gson,
 * then writes a debug line when debug logging is on.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.PMyLoanItemEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 贷款返回
 */
public class LoanRspMyLoanEntity extends LoanRspBaseEntity {
	private static final long serialVersionUID = 1L;
	public PMyLoanItemEntity mEntity;

	@Override
	public void parseData(JSONObject jsonObject, JSONArray jsd, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(jsonObject.toString(), PMyLoanItemEntity.class);
		
		if(DebugLog.isDebugable()) DebugLog.debug(tag, "[parseData] mList.size:");
	}
}
