package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 安全检查请求
 */
public class SecurityCheckRequest extends LoanReqBase {

    @Override
    public String getReqUrl() {
        return "/app/apiv20/securitycheck";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
