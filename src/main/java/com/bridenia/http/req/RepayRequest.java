package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 还款请求
 */
public class RepayRequest extends LoanReqBase {
    // 贷款ID
    public String loanId;
    // 银行卡账号
    public String bankAccount;
    // 银行ID
    public long bankId;

    public RepayRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/repay/repay";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Mixes String and long values, hence Map<String, Object>.
        Map<String, Object> data = new HashMap<>();
        data.put("lid", loanId);
        data.put("bank_account", bankAccount);
        // bankId is a long, so an unset id goes out as 0 rather than being left out.
        data.put("bank_id", bankId);

        return data;
    }
}
