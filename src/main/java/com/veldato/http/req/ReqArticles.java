/*
 * Paged article list request; each call sends the page number as p, a fixed page size of 15 as ps,
 * and the inherited cacheTime as begin.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqArticles extends ReqBaseEntity {
    public  int page;
    @Override
    public String getReqUrl() {
        return "/app/apiv20/articles";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("p",page);
        map.put("begin", cacheTime);
        map.put("ps", 15);
        return map;
    }
}
