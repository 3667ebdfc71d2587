/*
 * Prompt request; the keyword is always sent as wd, so a null keyword is put as a null value.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqPrompt extends ReqBaseEntity {
    public String keyword;

    @Override
    public String getReqUrl() {
        return "/app/appinfo/prompt";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("wd", this.keyword);

        return map;
    }
}
