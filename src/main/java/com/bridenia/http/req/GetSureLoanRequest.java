package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认放款请求
 */
public class GetSureLoanRequest extends LoanReqBase {
    /**
     * Sent as "lid"; a null loanId is still put, since HashMap accepts null values.
     */
    public String loanId;

    @Override
    public String getReqUrl() {
        // SureLoanRequest confirms the loan on /app/loan/sureloan with the bank and SMS fields.
        return "/app/loan/getsureloan";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        data.put("lid", loanId);

        return data;
    }
}
