/*
 * Request for the appinfo my path with no parameters; getReqData returns null rather than an empty
 * map.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.Map;

public class ReqMyInfo extends ReqBaseEntity {
    

    @Override
    public String getReqUrl() {
        return "/app/appinfo/my";
    }

    @Override
    public Map<String, Object> getReqData() {
        return null;
    }
}
