/*
 * Deletes one comment; the comment id goes under id and the commented object's id under oid.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 删除评论
 */
public class CommentDelReq extends ReqBaseEntity {
    public String commentId; // 评论id
    public String objectId;  // 对象id

    @Override
    public String getReqUrl() {
        return "/comment/del";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each id is sent only when non-empty, so a missing one leaves its key out entirely.
        if (!TextUtils.isEmpty(commentId)) {
            map.put("id", commentId);
        }
        if (!TextUtils.isEmpty(objectId)) {
            map.put("oid", objectId);
        }
        return map;
    }
}
