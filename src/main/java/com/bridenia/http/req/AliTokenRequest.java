package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 获取阿里认证token
 */
public class AliTokenRequest extends LoanReqBase {

    @Override
    public String getReqUrl() {
        return "/app/appuser/alitoken";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
