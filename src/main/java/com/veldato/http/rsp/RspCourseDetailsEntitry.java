/*
 * Parses the course detail response into a PCourseDetailEntity. Two constructors let callers pass
 * the base either an error number alone or an error number with a sub-error number.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PCourseDetailEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情回包
 */
public class RspCourseDetailsEntitry extends RspBaseEntity {

	public PCourseDetailEntity mEntity;

	public RspCourseDetailsEntitry(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	public RspCourseDetailsEntitry(JSONObject jsonObj, int errno,int errorsubno) {
		super(jsonObj, errno,errorsubno);
	}
	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,
			boolean hasArray) {
		// Runs before the assignment below, so it prints the entity left by any earlier parse, or
		// null on a fresh instance.
		Logger.debug(logTag, "[parseData]mEntity:" + mEntity);

		Gson gson = new Gson();
		mEntity = gson.fromJson(jsonObj.toString(), PCourseDetailEntity.class);
	}
}
