/*
 * Describes the financial-info request: the endpoint path it targets and a two-entry parameter map
 * built from its public fields.
 */
package com.veldato.http.req;

import java.util.HashMap;
import java.util.Map;

import com.veldato.http.base.ReqBaseEntity;

/**
 * 金融信息请求
 */
public class FinancialReq extends ReqBaseEntity {

	public String version;
	public String phoneId;
	
	@Override
	public String getReqUrl() {
		return "/app/financial";
	}

	@Override
	public Map<String, Object> getReqData() {
		// A new map is built on each call, and a null field is still stored under its key as a
		// null value.
		Map<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("_v", version);
		reqData.put("phoneid", phoneId);
		return reqData;
	}

}
