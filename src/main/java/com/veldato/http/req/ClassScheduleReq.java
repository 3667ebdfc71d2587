/*
 * Pages through the schedule of one class, keyed by its class number.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 班级日程列表
 * The path keeps UrlResponseMap's capitals: HttpRunnable looks the response class up by it.
 */
public class ClassScheduleReq extends ReqBaseEntity {
    public String className; // 班级编号
    public int    page;      // 页码

    @Override
    public String getReqUrl() {
        return "/course/schedule/classSchedule";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(className)) {
            // The key is lower-case classname, although the field is className.
            map.put("classname", className);
        }
        // page is always sent, 0 when unset; nothing here checks where numbering starts.
        map.put("page", page);
        return map;
    }
}
