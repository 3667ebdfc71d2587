/*
 * Response listing banks: parseData maps the JSON object to a LoanPRopBankEntity with Gson and,
 * when banks has exactly one entry, marks that entry selected.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPRopBankEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspRopBankListEntity extends LoanRspBaseEntity {
	public LoanPRopBankEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPRopBankEntity.class);
		// a single bank is selected by default
		if (mEntity.banks != null && mEntity.banks.size() == 1) {
			mEntity.banks.get(0).vIsSelected = true;
		}

	}
}
