/*
 * Parses the tutoring class detail response: the body is turned back into a string and Gson fills
 * a PClassDetailInfoEntity, which is kept in mEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PClassDetailInfoEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 补习课详情回包
 *
 */
public class RspClassDetailInfoEntity extends RspBaseEntity {

	public PClassDetailInfoEntity mEntity;


	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson =new Gson();
		mEntity= gson.fromJson(jsonObj.toString(),PClassDetailInfoEntity.class);
	}
}
