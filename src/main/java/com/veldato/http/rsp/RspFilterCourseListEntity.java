/*
 * Parses the menu-filtered course list response. Gson maps the body, turned back into a string,
 * onto PFilterCourseListEntity held in mEntity, and the JSON and error number go to the base
 * constructor.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PFilterCourseListEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:菜单筛选课程回包
 */
public class RspFilterCourseListEntity extends RspBaseEntity {
		
	public PFilterCourseListEntity mEntity;
	
	public RspFilterCourseListEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}
	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson = new Gson();
		mEntity=gson.fromJson(jsonObj.toString(), PFilterCourseListEntity.class);
	}
}
