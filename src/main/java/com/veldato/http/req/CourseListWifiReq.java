/*
 * Fetches courses recommended on WIFI; it has no parameters and returns an empty map.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: WIFI下推荐的课程
 */
public class CourseListWifiReq extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/appinfo/courselistwifi";
    }

    @Override
    public Map<String, Object> getReqData() {
        // A fresh empty map is returned on every call.
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }
}
