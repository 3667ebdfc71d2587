package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 贷款列表请求
 */
public class LoanListRequest extends LoanReqBase {
    @Override
    public String getReqUrl() {
        return "/app/apploan/loanlist";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
