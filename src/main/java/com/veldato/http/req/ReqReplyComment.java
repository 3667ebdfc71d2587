/*
 * Request that replies to an existing comment on an object, with the parent comment id sent as
 * pid.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 回复评论
 */
public class ReqReplyComment extends ReqBaseEntity {
    public String objectId;   // 对象id
    public int objectType; // 对象类型
    public String score   = "5";      // 评论分数
    public String parentId; // 评论id
    public String content; // 评论内容

    @Override
    public String getReqUrl() {
        return "/comment/reply";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(objectId)) map.put("oid", objectId);
        // otype is an int and is always sent, so an unset type goes as 0.
        map.put("otype", objectType);
        // score defaults to "5", so it is sent unless a caller sets it to null or empty.
        if (!TextUtils.isEmpty(score)) map.put("score", score);
        if (!TextUtils.isEmpty(parentId)) map.put("pid", parentId);
        if (!TextUtils.isEmpty(this.content)) map.put("content", content);

        return map;
    }

}
