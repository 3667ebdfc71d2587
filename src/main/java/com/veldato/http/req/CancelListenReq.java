/*
 * Cancels the trial-listen booking for one course, sending the course id under cid.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 取消收听(试听课)
 */
public class CancelListenReq extends ReqBaseEntity {
    public String courseId; // 课程id

    @Override
    public String getReqUrl() {
        return "/app/apiv20/cancellisten";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // With no course id, the request goes out with an empty parameter map.
        if (!TextUtils.isEmpty(courseId)) {
            map.put("cid", courseId);
        }
        return map;
    }
}
