/*
 * Fetches the course filter choices; it has no parameters, so getReqData returns an empty map.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 课程筛选项(距离、价格、评分)
 */
public class FilterItemReq extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/appinfo/filteritem";
    }

    @Override
    public Map<String, Object> getReqData() {
        // A new map is returned on each call, never null.
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }
}
