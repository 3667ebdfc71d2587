/*
 * Parses the course list response into the nested RspCourse holder. Gson fills its result, user,
 * cateListFilter, resOthers and page fields by matching JSON keys to field names, and the raw body
 * is logged after mapping.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.entity.PCourseEntity;
import com.veldato.entity.PPageEntity;
import com.veldato.entity.PUserEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RspCourseListEntity extends RspBaseEntity {

	public RspCourseListEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	public RspCourse mEntity;

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(jsonObj.toString(), RspCourse.class);
		Logger.debug(logTag,"[parseData]  json:"+jsonObj.toString());

	}

	/**
	 * Field names must match the response keys exactly, because Gson binds by name; a key missing
	 * from the body leaves its field null.
	 */
	public static class RspCourse implements Serializable{
		private static final long serialVersionUID = 1L;
		public ArrayList<PCourseEntity> result;//课程列表
		public PUserEntity user;//用户信息
		public ArrayList<PCatCourseEntity> cateListFilter;//分类列表
		public ArrayList<PCourseEntity> resOthers;//other列表
		public PPageEntity page;
	}
}
