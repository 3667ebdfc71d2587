/*
 * Votes a comment up or down; the vote direction travels as the string op.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 评论 赞 / 踩
 */
public class CommentVoteReq extends ReqBaseEntity {
    /**
     * op stays a string and is sent as given; this class does not check its value.
     */
    public String op;       // 操作
    public String objectId; // 评论id

    @Override
    public String getReqUrl() {
        return "/comment/vote";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(op)) {
            map.put("op", op);
        }
        if (!TextUtils.isEmpty(objectId)) {
            map.put("oid", objectId);
        }
        return map;
    }
}
