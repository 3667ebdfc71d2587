/*
 * Maps a barcode response body onto a PBarCodeEntity by turning the JSON object back into a string
 * and passing it to Gson.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PBarCodeEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RspBarCodeEntity extends RspBaseEntity {
		
	public PBarCodeEntity mEntity;
	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson = new Gson();
		mEntity= gson.fromJson(jsonObj.toString(),PBarCodeEntity.class);
		// Reads type and classname from the newly parsed entity, for debug output only.
		Logger.debug("dnd", "mEntity.type"+mEntity.type+"mEntity.classname:"+mEntity.classname);
	}

}
