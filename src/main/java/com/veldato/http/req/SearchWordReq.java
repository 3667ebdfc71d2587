/*
 * Asks /app/apiv20/searchword for the hot keywords of Q&A search; the call takes no parameters, so
 * getReqData always returns a new empty map.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 问答搜索的热门关键字
 */
public class SearchWordReq extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/apiv20/searchword";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }
}
