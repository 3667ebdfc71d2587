/*
 * Follows or unfollows one or more courses or schools; objectId, op and objectType are all strings
 * sent only when non-empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 关注 / 取消关注课程、学校
 * Same path and keys as ReqFocusDo.
 */
public class FocusDoReq extends ReqBaseEntity {
    public String objectId;   // 对象id, 多个用逗号分隔
    public String op;         // 1-关注 2-取消关注
    public String objectType; // 对象类型

    @Override
    public String getReqUrl() {
        return "/focus/do";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(objectId)) {
            // Several ids are passed as one comma-separated string, e.g. "3,8,15", under the
            // single key oid.
            map.put("oid", objectId);
        }
        if (!TextUtils.isEmpty(op)) {
            map.put("op", op);
        }
        if (!TextUtils.isEmpty(objectType)) {
            // objectType is a string here, unlike the int otype of CommentObjectReq.
            map.put("otype", objectType);
        }
        return map;
    }
}
