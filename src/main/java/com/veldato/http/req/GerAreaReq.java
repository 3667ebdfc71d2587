/*
 * Fetches the city list and the user's current area; it sends no parameters.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 城市列表(地区及用户当前地区)
 */
public class GerAreaReq extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/mdomain/getarea";
    }

    @Override
    public Map<String, Object> getReqData() {
        // A fresh empty map is returned on each call.
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }
}
