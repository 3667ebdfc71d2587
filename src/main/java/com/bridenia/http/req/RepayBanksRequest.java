package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 还款银行列表
 */
public class RepayBanksRequest extends LoanReqBase {
    /**
     * Sent as "lid"; a null value is passed through into the map.
     */
    public String loanId; // 贷款ID

    public RepayBanksRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/repay/getbanks";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();

        data.put("lid", loanId);

        return data;
    }
}
