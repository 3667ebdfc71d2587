/*
 * Maps the response's JSON object to a LoanPSchSchEntity with Gson, then on each schools entry
 * sets mType to 2 and vIsShowArrow to false.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.entity.LoanPSchSchEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspSchSchEntity extends LoanRspBaseEntity {

	public LoanPSchSchEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(obj.toString(), LoanPSchSchEntity.class);
		// This uses the same item type as the area parser, which sets 3 instead, and it runs only
		// when the object and its schools list exist.
		if (mEntity != null && mEntity.schools != null) {
			for (int i = 0; i < mEntity.schools.size(); i++) {
				LoanPSchProItemEntity entity = mEntity.schools.get(i);
				entity.mType = 2;
				entity.vIsShowArrow = false;
			}
		}

	}
}
