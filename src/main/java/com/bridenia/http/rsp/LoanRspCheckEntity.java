/*
 * Response holding a LoanPThirdCheckEntity: parseData reads it with Gson from the JSON object's
 * text, and the array and flag arguments are ignored.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPThirdCheckEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspCheckEntity extends LoanRspBaseEntity {
	private static final long serialVersionUID = 1L;
	public LoanPThirdCheckEntity mEntity;

	@Override
	public void parseData(JSONObject jsonObject, JSONArray jsd, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(jsonObject.toString(), LoanPThirdCheckEntity.class);
	}
}
