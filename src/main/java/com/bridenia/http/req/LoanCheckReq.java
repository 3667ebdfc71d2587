/*
 * Carries one step of the step-by-step check: callers fill fields, and getReqData sends a copy of
 * them with cid and step added last, so those two overwrite any same-named entries while fields
 * itself stays unchanged.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 分步校验 (/loan/check) of the step-by-step application: the step and that step's fields.
 */
public class LoanCheckReq extends LoanReqBase {

    public String cid;
    public int step;
    /** The fields of this step, sent as they are; null values are left out. */
    public Map<String, Object> fields = new HashMap<>();

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>(fields);
        map.put("cid", cid);
        map.put("step", step);
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/loan/check";
    }
}
