/*
 * Parses the course-category list used when publishing a course, taking it from the top-level
 * array passed in rather than from the JSON object.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.http.base.RspBaseEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 发布课程分类回包
 *
 */
public class RspCourseCatEntity extends RspBaseEntity {
	public List<PCatCourseEntity> mList;

	public RspCourseCatEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		// When hasArray is false, jsonArray is ignored and mList keeps its previous value, which
		// is null on a fresh instance.
		if(hasArray){
			Gson gson =new Gson();
			Type type = new TypeToken<List<PCatCourseEntity>>(){}.getType();
			mList = gson.fromJson(jsonArray.toString(), type);
		}
	}

}
