/*
 * Course list request with no parameters; getReqData returns null rather than an empty map.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.Map;

public class ReqCourseList extends ReqBaseEntity {
    public int pageNo; // 分页页数

    @Override
    public String getReqUrl() {
        return "/app/appinfo/courselist";
    }

    @Override
    public Map<String, Object> getReqData() {
        return null;
    }

}
