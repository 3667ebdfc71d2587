/*
 * Fetches loan config for one cid; the key is always present and holds null when the field was
 * never set.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class LoanConfigReq extends LoanReqBase {

    public String cid;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/loan/getConfig";
    }
}
