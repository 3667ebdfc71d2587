package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 贷款信息请求
 */
public class LoanInfoRequest extends LoanReqBase {
    /**
     * Sent under key "lid"; if left null, the map still carries "lid" with a null value.
     */
    public String loanId; // 贷款ID

    @Override
    public String getReqUrl() {
        return "/app/apploan/loaninfo";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        data.put("lid", loanId);

        return data;
    }
}
