/*
 * Fetches the list of cities where courses are offered; it sends no parameters of its own.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 开通课程的全部城市
 */
public class CourseCityListReq extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/apiv20/coursecitylist";
    }

    @Override
    public Map<String, Object> getReqData() {
        // A fresh empty map is returned on each call.
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }
}
