/*
 * Category list request with no parameters; getReqData returns null rather than an empty map.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.Map;

public class ReqCateList extends ReqBaseEntity {
    @Override
    public String getReqUrl() {
        return "/app/apiv20/CateList";
    }

    @Override
    public Map<String, Object> getReqData() {
        return null;
    }
}
