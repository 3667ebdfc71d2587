/*
 * Fetches the areas and categories for course filtering, sending no parameters of its own.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 课程筛选的地区和用户当前地区、分类
 */
public class FilterReq extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/appinfo/filter";
    }

    @Override
    public Map<String, Object> getReqData() {
        // A new empty map is returned on each call.
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }
}
