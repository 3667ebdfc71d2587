/*
 * Parses the city-list response: Gson maps the body's "area" array into a list of PCityEntity, and
 * the outcome is then logged. If the key is missing or is not an array, getJSONArray throws; the
 * error is caught and logged, and mList keeps its previous value.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PCityEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description: 获取城市列表回包
 *
 */
public class RspCityEntity extends RspBaseEntity {

	public List<PCityEntity> mList;

	public RspCityEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {
		JSONArray areaArray = null;
		JSONObject  currentJsonObj = null;

		try {
			areaArray = jsonObj.getJSONArray("area");
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic List<PCityEntity> type that Gson
			// needs to map each element.
			Type type = new TypeToken<List<PCityEntity>>(){}.getType();
			mList = gson.fromJson(areaArray.toString(), type);
			// This lookup runs after mList is assigned, so a missing user_area still leaves the
			// parsed list in place.
			currentJsonObj =  jsonObj.getJSONObject("user_area");
			Gson gsonCurrent = new Gson();
			Type typeCurrent = new TypeToken<List<PCityEntity>>(){}.getType();
		} catch (JSONException e) {
			Logger.error(logTag, e);
		}

		if(mList != null) {
			Logger.debug(logTag, "[parseData]mList.size:" + mList.size());
		} else {
			Logger.debug(logTag, "[parseData]mList null...");
		}
	}

}
