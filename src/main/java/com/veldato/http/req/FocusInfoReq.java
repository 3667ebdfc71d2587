/*
 * Request for the app focus-image endpoint; it carries no parameters, so getReqData returns null.
 */
package com.veldato.http.req;

import java.util.Map;

import com.veldato.http.base.ReqBaseEntity;

/**
 *
 * @Description: app焦点图Req
 *
 */
public class FocusInfoReq extends ReqBaseEntity {
	@Override
	public String getReqUrl() {
		return "/app/appinfo/focus";
	}

	@Override
	public Map<String, Object> getReqData() {
		return null;
	}
}
