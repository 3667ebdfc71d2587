/*
 * Paged question list filtered by category.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 问题列表
 */
public class ReqQuestionList extends ReqBaseEntity {
    public String categoryId; // 问题分类
    public int    page;       // 第几页

    @Override
    public String getReqUrl() {
        return "/app/apiv20/question";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        // cid is always put, even when categoryId is null, while p is sent only for pages above 0,
        // so a page of 0 sends cid alone.
        map.put("cid", categoryId);
        if (page > 0) {
            map.put("p", page);
        }

        return map;
    }
}
