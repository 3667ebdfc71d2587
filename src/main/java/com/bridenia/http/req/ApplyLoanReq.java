/*
 * Builds the parameter map and path for the loan apply call, sending cid and view together.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class ApplyLoanReq extends LoanReqBase {

    public String cid;            // 机构id
    /**
     * Defaults to 1 and is always sent; cid is put as well, even when it is null.
     */
    public int view = 1;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("view", view);
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/loan/apply";
    }
}
