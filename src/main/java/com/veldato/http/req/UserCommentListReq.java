/*
 * Requests one page of the user's own comments at /app/apiv20/mycomment; p is always sent, ps only
 * when pageSize is positive, so 0 leaves it out.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 我的评论
 */
public class UserCommentListReq extends ReqBaseEntity {
    public int pageNo;   // 页码
    public int pageSize; // 每页条数

    @Override
    public String getReqUrl() {
        return "/app/apiv20/mycomment";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("p", pageNo);
        if (pageSize > 0) {
            map.put("ps", pageSize);
        }
        return map;
    }
}
