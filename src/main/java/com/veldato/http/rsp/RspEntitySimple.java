/*
 * General-purpose response for requests whose body holds no data of interest: construction is left
 * to the base and parseData does nothing.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description:基础回包
 *
 */
public class RspEntitySimple extends RspBaseEntity {
	
	public RspEntitySimple(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}
	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {

	}

}
