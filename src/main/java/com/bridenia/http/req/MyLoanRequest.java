package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 我的贷款请求
 */
public class MyLoanRequest extends LoanReqBase {
    @Override
    public String getReqUrl() {
        return "/app/apploan/getmyloan";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
