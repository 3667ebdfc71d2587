/*
 * Vote request on a reply, sending op, oid and otype; op and oid go only when non-empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqReplyVote extends ReqBaseEntity {
    public int    objectType = 8; // 对象类型
    public String objectId;   // 对象id
    public String operation; // 操作

    @Override
    public String getReqUrl() {
        return "/app/apiv20/replyvote";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(this.operation)) {
            map.put("op", operation);
        }
        if (!TextUtils.isEmpty(this.objectId)) {
            map.put("oid", objectId);
        }
        // otype is always sent and stays 8 unless the caller changes objectType.
        map.put("otype", objectType);

        return map;
    }
}
