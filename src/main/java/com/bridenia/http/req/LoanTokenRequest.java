package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 获取借款人Token
 */
public class LoanTokenRequest extends LoanReqBase {

    @Override
    public String getReqUrl() {
        return "/app/loan/gettoken";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
