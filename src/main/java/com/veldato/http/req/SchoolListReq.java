/*
 * Builds the query for one page of the nearby-school list at /app/apiv20/schoollist, with optional
 * category and distance filters.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 学校列表(附近)
 */
public class SchoolListReq extends ReqBaseEntity {
    public int    pageNo;   // 页码
    public int    pageSize; // 每页条数
    public int    cateId;   // 分类id, 0 为全部
    public String dist;     // 距离筛选

    @Override
    public String getReqUrl() {
        return "/app/apiv20/schoollist";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // p is always sent, even 0; ps and cateid only when positive, so cateId 0 (all) leaves the
        // filter out and pageSize 0 sends no ps.
        map.put("p", pageNo);
        if (pageSize > 0) {
            map.put("ps", pageSize);
        }
        if (cateId > 0) {
            map.put("cateid", cateId);
        }
        if (!TextUtils.isEmpty(dist)) {
            map.put("dist", dist);
        }
        return map;
    }
}
