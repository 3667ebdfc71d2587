/*
 * Top word request; the search word is always put under wd, so a null word is sent as a null
 * value.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqTopWord extends ReqBaseEntity {
    public String word; // 搜索词

    @Override
    public String getReqUrl() {
        return "/app/apiv20/topword";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("wd", this.word);
        return map;
    }
}
