/*
 * Parses the home list response into a PHomeEntity via Gson. The wrapper is Serializable, and its
 * two constructors pass either the error number alone or the error number with a sub-error number.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PHomeEntity;
import com.veldato.http.base.RspBaseEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description:首页列表回包
 *
 */
public class RspHomeEntity extends RspBaseEntity implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 4703872929228185674L;
	public PHomeEntity mEntity;

	public RspHomeEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	public RspHomeEntity(JSONObject jsonObj, int errno, int subErr) {
		super(jsonObj, errno, subErr);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,
			boolean hasArray) {
		Gson gson = new Gson();
		mEntity = gson.fromJson(jsonObj.toString(), PHomeEntity.class);
	}

}
