/*
 * Response holding a LoanPIDCardPicEntity, which parseData builds with Gson from the JSON object's
 * text.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPIDCardPicEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspIDCardEntity extends LoanRspBaseEntity {
	public LoanPIDCardPicEntity mEntity;
	
	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPIDCardPicEntity.class);
	}
}
