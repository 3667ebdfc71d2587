/*
 * Verification code request with a width of 92 and a height of 44 by default, sent as w and h.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqVCode extends ReqBaseEntity {
    public int    width  = 92;
    public int    height = 44;
    public String randomKey;

    @Override
    public String getReqUrl() {
        return "/app/appsafe/getvcode";
    }

    @Override
    public Map<String, Object> getReqData() {
        // A new random key is made on each call and kept in randomKey, so the field holds the
        // value last sent as _r.
        randomKey = "" + Math.random();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("w", width);
        map.put("h", height);
        map.put("_r",randomKey);

        return map;
    }

}
