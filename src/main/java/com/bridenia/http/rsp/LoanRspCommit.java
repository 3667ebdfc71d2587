/*
 * Response holding a LoanPResultEntity: parseData reads it with Gson from the JSON object's text
 * and ignores the array arguments.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPResultEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspCommit extends LoanRspBaseEntity {
	private static final long serialVersionUID = 1L;
	public LoanPResultEntity mEntity;

	@Override
	public void parseData(JSONObject jsonObject, JSONArray jsd, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(jsonObject.toString(), LoanPResultEntity.class);
	}
}
