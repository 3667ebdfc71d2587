/*
 * Paged question search by keyword.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 搜索问题
 */
public class ReqSearchQuestion extends ReqBaseEntity {
    public String keyword; // 搜索关键词
    public int    page;
    public int    pageSize = 15;

    @Override
    public String getReqUrl() {
        return "/app/apiv20/QSearch";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        // p and ps are always sent, with page defaulting to 0 and pageSize to 15; wd is added only
        // for a non-empty keyword.
        map.put("p", page);
        map.put("ps", pageSize);
        if (!TextUtils.isEmpty(this.keyword)) {
            map.put("wd", keyword);
        }

        return map;
    }
}
