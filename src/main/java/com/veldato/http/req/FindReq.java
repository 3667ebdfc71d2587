/*
 * Request for the find endpoint; it sends no parameters, so getReqData returns null rather than an
 * empty map.
 */
package com.veldato.http.req;

import java.util.Map;

import com.veldato.http.base.ReqBaseEntity;

/**
 * @Title: FindReq
 * @Package com.veldato.http.req
 */
public class FindReq extends ReqBaseEntity{
    @Override
    public String getReqUrl() {
        return "/app/apiv20/find";
    }

    @Override
    public Map<String, Object> getReqData() {
        return null;
    }
}
