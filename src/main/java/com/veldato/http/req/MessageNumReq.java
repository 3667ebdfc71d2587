/*
 * Fetches the unread message counts per kind; it has no parameters.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 各类未读消息数
 */
public class MessageNumReq extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/apiv20/msgnum";
    }

    @Override
    public Map<String, Object> getReqData() {
        // A fresh empty map is returned on each call.
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }
}
