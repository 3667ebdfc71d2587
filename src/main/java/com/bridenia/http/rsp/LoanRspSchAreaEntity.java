/*
 * Maps the response's JSON object to a LoanPSchAreaEntity with Gson, then sets mType to 3 on each
 * non-null item of its schoolAreas list.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPSchAreaEntity;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspSchAreaEntity extends LoanRspBaseEntity {

	public LoanPSchAreaEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(obj.toString(), LoanPSchAreaEntity.class);
		// The marking step is skipped when Gson returns null or schoolAreas is absent, so mEntity
		// may still be null here.
		if (mEntity != null && mEntity.schoolAreas != null) {
			for (int i = 0; i < mEntity.schoolAreas.size(); i++) {
				LoanPSchProItemEntity entity = mEntity.schoolAreas.get(i);
				if (entity != null) {
					entity.mType = 3;
				}
			}
		}
	}
}
