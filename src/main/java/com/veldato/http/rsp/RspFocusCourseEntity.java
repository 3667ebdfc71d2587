/*
 * Parses the followed-courses response: it takes the "result" array out of the body and maps it
 * through Gson into PFocusCourseEntity items.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PFocusCourseEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description:关注课程回包
 *
 */
public class RspFocusCourseEntity extends RspBaseEntity {

	public ArrayList<PFocusCourseEntity> mList;// 关注数据

	public RspFocusCourseEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {
		// Because the list starts out empty, a body without a usable result array gives an empty
		// list rather than null.
		mList = new ArrayList<PFocusCourseEntity>();
		Logger.debug(logTag, "[parseData] mList:" + mList.toString());
		JSONArray resultArray = null;
		try {
			// If the result key is missing or is not an array, this throws; the error is logged,
			// resultArray stays null, and the mapping below is skipped.
			resultArray = jsonObj.getJSONArray("result");
			
		} catch (JSONException e) {
			Logger.error(logTag, e);
		}
		if(resultArray!=null){
			Gson gson = new Gson();
			Type type = new TypeToken<List<PFocusCourseEntity>>(){}.getType();
			mList = gson.fromJson(resultArray.toString(), type);
		}
	}
}
