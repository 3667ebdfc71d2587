/*
 * Asks /app/apiv20/schooldetail for one school; the form holds sid only when schoolId is non-null
 * and non-empty, so an unset id sends an empty form.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 学校详情
 */
public class SchoolDetailReq extends ReqBaseEntity {
    public String schoolId; // 学校id

    @Override
    public String getReqUrl() {
        return "/app/apiv20/schooldetail";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(schoolId)) {
            map.put("sid", schoolId);
        }
        return map;
    }
}
