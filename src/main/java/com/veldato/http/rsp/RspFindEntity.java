/*
 * Parses the find-page response: the body object is turned back into a JSON string, and Gson maps
 * it onto PFindEntity, which callers read from mEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PFindEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 发现回包
 *
 */
public class RspFindEntity extends RspBaseEntity {
	public PFindEntity mEntity;

	public RspFindEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {

		Gson gson = new Gson();
		mEntity = gson.fromJson(jsonObj.toString(), PFindEntity.class);
	}
}
