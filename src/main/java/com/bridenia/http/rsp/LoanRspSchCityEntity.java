/*
 * Maps the response's JSON object to a LoanPSchCityEntity with Gson, then sets mType to 1 on every
 * entry of its citys list.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPSchCityEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspSchCityEntity extends LoanRspBaseEntity {

	public LoanPSchCityEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(obj.toString(), LoanPSchCityEntity.class);
		// The loop runs only when parsing gave an object and its citys list is present.
		if (mEntity != null && mEntity.citys != null) {
			for (int i = 0; i < mEntity.citys.size(); i++) {
				mEntity.citys.get(i).mType = 1;
			}
		}
	}
}
