/*
 * Parses the course recommendation response, mapping the whole body through Gson onto a
 * PDialogCourseRecEntity kept in mEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PDialogCourseRecEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程推荐回包
 */
public class RspCourseRecEntity extends RspBaseEntity {

	public PDialogCourseRecEntity mEntity;
	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson =new Gson();
		mEntity = gson.fromJson(jsonObj.toString(),PDialogCourseRecEntity.class);
	}

}
