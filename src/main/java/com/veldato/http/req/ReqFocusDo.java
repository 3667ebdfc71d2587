/*
 * Request that performs a focus operation on an object, sending the operation as op and the
 * object's id and type as oid and otype.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 关注操作
 */
public class ReqFocusDo extends ReqBaseEntity {
    public String operation; // 操作
    public String objectId;   // 对象id
    public String objectType = "7"; // 对象类型，仅在有对象id时提交
    @Override
    public String getReqUrl() {
        return "/focus/do";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.objectId)) {
            map.put("oid", this.objectId);
        }

        if (!TextUtils.isEmpty(this.operation)) {
            map.put("op", operation);
        }

        // Both oid and otype hinge on the same objectId check, so the map holds either both keys
        // or neither.
        if (!TextUtils.isEmpty(this.objectId)) {
            map.put("otype", this.objectType);
        }

        return map;
    }

}
