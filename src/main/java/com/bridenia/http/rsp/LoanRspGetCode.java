/*
 * Response whose payload is a single integer result, held in the nested RspGetCodeEntity that
 * parseData fills with Gson from the JSON object.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.app.DebugLog;
import com.bridenia.http.base.LoanRspBaseEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspGetCode extends LoanRspBaseEntity{
	private static final long serialVersionUID = 1L;
	public static class RspGetCodeEntity implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Set from the JSON field named result; it stays 0 when that field is absent.
		 */
		public int result;
	}
	
    public RspGetCodeEntity mEntity;
    
    public LoanRspGetCode() {
    }

    /**
     * Passes both values to the base constructor unchanged.
     */
    public LoanRspGetCode(JSONObject jsonObject,int code){
        super(jsonObject,code);
    }

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		// Logs the value held before this call replaces it.
		DebugLog.debug(tag, "[parseData] mEntity:"+mEntity);
		mEntity = new Gson().fromJson(obj.toString(), RspGetCodeEntity.class);
	}
    
}
