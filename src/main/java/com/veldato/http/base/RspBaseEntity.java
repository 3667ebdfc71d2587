/*
 * Parses the common reply envelope (code, msg, data, isLogin, time) and hands the data part to a
 * subclass's parseData. The constructor treats code 0 as success, while preParseV2 lets the caller
 * choose the success code and whether data is an array. Both paths push the server time to
 * LoginController on success.
 */
package com.veldato.http.base;

import com.veldato.controller.LoginController;
import com.veldato.util.Logger;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RspBaseEntity implements Serializable{

	protected final String logTag = getClass().getSimpleName();

	public int seqNo;
	public int code;
	public String msg;
	public JSONObject data;
	public long time;       //服务器端时间
	public boolean isLogin;
	
	public int src;  // 100网络  101磁盘  102内存
	
	public boolean isSucc;
	
	public RspBaseEntity() {
	}

	public RspBaseEntity(JSONObject root, int seqNo, int src){
		this(root, seqNo);
		this.src = src;
	}
	
	/**
	 * A null root sets only seqNo, and a missing code becomes -100. On success isLogin, time and
	 * msg are read in that order with required getters. A missing isLogin therefore skips time,
	 * the clock update and msg, which keep their defaults after the outer catch.
	 */
	public RspBaseEntity(JSONObject root, int seqNo){
		this.seqNo = seqNo;
		if(root == null) {
			return;
		}
		try {
			try {
				code = root.getInt("code");
			}catch(JSONException e){
				Logger.error(logTag, e);
				code = -100;
			}
			if (code == 0) {
				isSucc = true;
				boolean objData = true;
				// Data is tried as an object first. Only a JSONException switches to the array
				// form; other exceptions from parseData are logged and keep objData true.
				try {
					JSONObject dataObj = root.getJSONObject("data");
					parseData(dataObj, null, false);
				} catch(JSONException e) {
					objData = false;
					if(Logger.isJsonDebugable()){
						Logger.error(logTag, e);
					}
				} catch (Exception e) {
					if(Logger.isJsonDebugable()){
						Logger.error(logTag, e);
					}
				}
				
				// data不是对象时按数组解析
				if(!objData){
					try{
						JSONArray dataArray = root.getJSONArray("data");
						parseData(null, dataArray, true); 
					} catch(JSONException e) {
						if(Logger.isJsonDebugable()){
							Logger.error(logTag, e);
						}
					} catch (Exception e) {
						if(Logger.isJsonDebugable()){
							Logger.error(logTag, e);
						}
					}
				}
				isLogin = root.getBoolean("isLogin");
				time = root.getLong("time");
				LoginController.getInstance().updateMillseconds(time);
				msg = root.getString("msg");
			} else {
				msg = root.getString("msg");
			}
		} catch (JSONException e) {
			Logger.error(logTag, e);
		}
	}
	
	public abstract void parseData(JSONObject dataObj, JSONArray dataArray, boolean bArray);

	/**
	 * root must be non-null, since only JSONException is caught. codeSucc 0 or 2 treat code 0 as
	 * success, and codeSucc 1 treats code 1 as success; for example, codeSucc 1 with code 0 reads
	 * only msg. isSucc is only ever set to true here, so a prior value is returned on failure.
	 */
	public boolean preParseV2(JSONObject root, int seqNo, boolean bArray, int codeSucc) {
		this.seqNo = seqNo;
		try {
			try {
				code = root.getInt("code");
			}catch(JSONException e){
				Logger.error(logTag,e);
				code = -100;
			}
			if ((codeSucc == 0 && code == 0) || (codeSucc == 1 && code == 1) || codeSucc == 2 && code == 0) {
				isSucc = true;
				if (!bArray) {
					try {
						JSONObject dataObj = root.getJSONObject("data");
						parseData(dataObj, null, false);
					} catch (JSONException e) {
						if(Logger.isJsonDebugable()){
							Logger.error(logTag, e);
						}
					} catch (Exception e) {
						if(Logger.isJsonDebugable()){
							Logger.error(logTag, e);
						}
					}
				} else {
					// Unlike in the object branch, a JSONException here reaches the outer catch
					// and skips isLogin, time and msg.
					JSONArray dataArray = root.getJSONArray("data");
					parseData(null, dataArray, true); 
				}
				if (root.has("isLogin") && !root.isNull("isLogin")) {
					isLogin = root.getBoolean("isLogin");
				}
				// time falls back to "timestamp". If neither key is present, updateMillseconds
				// still receives the field's current value, which is 0 on a fresh object.
				if (root.has("time") && !root.isNull("time")) {
					time = root.getLong("time");
				} else if (root.has("timestamp") && !root.isNull("timestamp")) {
					time = root.getLong("timestamp");
				}
				LoginController.getInstance().updateMillseconds(time);
				if (root.has("msg")) {
					msg = root.getString("msg");
				}
			} else if (root.has("msg")) {
				msg = root.getString("msg");
			}
		} catch (JSONException e) {
			Logger.error(logTag,e);
		}
		return isSucc;
	}
	
}
