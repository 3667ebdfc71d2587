/*
 * Parses the online booking response: when hasArray is set, the top-level array passed in is
 * mapped into PFocusSchoolEntity items.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PFocusSchoolEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description:在线预约回包
 *
 */
public class RspFocusSchoolEntity extends RspBaseEntity {

	public ArrayList<PFocusSchoolEntity> mList;
	public RspFocusSchoolEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Logger.debug(logTag, "[parseData] mList:" + mList);
		// With hasArray false, mList keeps its earlier value, which is null on a fresh instance,
		// so the size log below is skipped.
		if(hasArray){
			Gson gson =new Gson();
			Type type = new TypeToken<List<PFocusSchoolEntity>>(){}.getType();
			mList = gson.fromJson(jsonArray.toString(), type);
		}
		if(mList != null){
			Logger.debug(logTag, "[parseData] mList.size:" + mList.size());
		}

	}


}
