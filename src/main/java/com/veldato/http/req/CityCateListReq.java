/*
 * Fetches course categories for the current city with an empty parameter map.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 当前城市的课程分类列表
 * No parameters of its own: the city is the areaid that BaseTask adds to every request.
 */
public class CityCateListReq extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/apiv20/citycatelist";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns a fresh empty map, never null, on every call.
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }
}
