/*
 * Paged list of the user's own questions.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 我的问题列表
 */
public class ReqMyQuestions extends ReqBaseEntity {
    public int page; // 分页

    @Override
    public String getReqUrl() {
        return "/app/apiv20/myquestion";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        // A page of 0 or below, including the unset default, sends no p key and leaves the map
        // empty.
        if (page > 0) {
            map.put("p", page);
        }

        return map;
    }
}
