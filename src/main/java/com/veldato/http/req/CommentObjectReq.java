/*
 * Requests one page of comments on a course or school, by object id and type.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 一个课程或学校的评论列表
 */
public class CommentObjectReq extends ReqBaseEntity {
    public String objectId;   // 对象id
    public int    objectType; // 对象类型
    public int    pageNo;     // 页码
    public int    pageSize;   // 每页条数

    @Override
    public String getReqUrl() {
        return "/comment/list";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(objectId)) {
            map.put("oid", objectId);
        }
        // otype and p are ints and are always sent, even when 0.
        map.put("otype", objectType);
        map.put("p", pageNo);
        // A pageSize of 0 or less leaves ps out; a pageSize of 20 sends ps 20.
        if (pageSize > 0) {
            map.put("ps", pageSize);
        }
        return map;
    }
}
