/*
 * Turns the data array of an area-list answer into item entities through Gson, read back from the
 * array's JSON text. Only the array argument is read; an empty array gives an empty list, and
 * Gson's errors propagate to the caller.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspSelectAddressAreaEntity extends LoanRspBaseEntity {

	public ArrayList<LoanPSelectAddressItemEntity> list;

	@Override
	public void parseData(JSONObject obj, JSONArray list, boolean hasList) {
		Gson gson = new Gson();

		// The TypeToken keeps the element type, so Gson builds item entities, not maps.
		Type type = new TypeToken<List<LoanPSelectAddressItemEntity>>() {
		}.getType();
		// this.list names the field, which the list parameter shadows.
		this.list = gson.fromJson(list.toString(), type);
	}
}
