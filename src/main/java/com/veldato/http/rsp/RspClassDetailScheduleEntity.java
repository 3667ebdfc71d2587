/*
 * Parses the tutoring class schedule response: the whole body object is turned into text, and Gson
 * maps it onto PClassDetailScheduleEntity stored in mEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PClassDetailScheduleEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 补习课课程安排回包
 */
public class RspClassDetailScheduleEntity extends RspBaseEntity {

	public PClassDetailScheduleEntity mEntity;


	@Override
	public void parseData(JSONObject jsoGnObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson =new Gson();
		mEntity= gson.fromJson(jsoGnObj.toString(),PClassDetailScheduleEntity.class);
	}
	
}
