/*
 * Response holding a LoanPBindCardFlagEntity, which parseData builds with Gson from the JSON
 * object's text; the array arguments are not read.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPBindCardFlagEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspBindCardFlagEntity extends LoanRspBaseEntity {
	public LoanPBindCardFlagEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
	    mEntity = new Gson().fromJson(obj.toString(),LoanPBindCardFlagEntity.class);
	}
}
