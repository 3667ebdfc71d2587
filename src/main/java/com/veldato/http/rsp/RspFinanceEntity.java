/*
 * Parses the financial template response into a PFinanceEntity held in mEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PFinanceEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.StrUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description:金融模板回包
 *
 */
public class RspFinanceEntity extends RspBaseEntity {

	public PFinanceEntity mEntity;

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson =new Gson();
		String json = jsonObj.toString();
		// The raw JSON text passes through StrUtil.filterMoneyStrInfo first, and Gson maps the
		// filtered string rather than the original body.
		mEntity = gson.fromJson(StrUtil.filterMoneyStrInfo(json), PFinanceEntity.class);
	}
}
