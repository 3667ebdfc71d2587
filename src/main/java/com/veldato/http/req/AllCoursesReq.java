/*
 * Asks for every course of one school; the school id goes under sid only when it is set.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 学校的全部课程
 */
public class AllCoursesReq extends ReqBaseEntity {
    public String sid; // 学校id

    @Override
    public String getReqUrl() {
        return "/app/apiv20/allcourses";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // An empty or null sid is left out rather than sent blank.
        if (!TextUtils.isEmpty(sid)) {
            map.put("sid", sid);
        }
        return map;
    }
}
