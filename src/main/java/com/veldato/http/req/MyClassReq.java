/*
 * Loads the detail of one class by its class number.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 班级详情
 * The path keeps UrlResponseMap's capitals: HttpRunnable looks the response class up by it.
 */
public class MyClassReq extends ReqBaseEntity {
    public String className; // 班级编号

    @Override
    public String getReqUrl() {
        return "/course/class/myClass";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The number is sent as lower-case classname, the same key ClassScheduleReq uses; an empty
        // number leaves the map empty.
        if (!TextUtils.isEmpty(className)) {
            map.put("classname", className);
        }
        return map;
    }
}
