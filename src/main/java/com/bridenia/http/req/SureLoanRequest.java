package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认放款请求
 */
public class SureLoanRequest extends LoanReqBase {
    // 银行ID
    public String bankId;
    // 银行卡账号
    public String bankAccount;
    // 绑卡时需要
    public String phone;
    // 绑卡时需要
    public String serialNumber;
    // 绑卡时需要
    public String verifyCode;
    // 贷款订单ID
    public String loanId;

    public SureLoanRequest() {

    }

    @Override
    public String getReqUrl() {
        // The route of LoanRspSureLoanEntity, the answer LoanApplyCfgActivity waits for.
        return "/app/loan/sureloan";
    }

    @Override
    public Map<String, Object> getReqData() {
        // All six keys are always put, so null fields are sent as null values.
        Map<String, Object> data = new HashMap<>();

        data.put("bank_id", bankId);
        data.put("bank_account", bankAccount);
        data.put("phone", phone);
        data.put("serialnumber", serialNumber);
        data.put("vcode", verifyCode);
        data.put("lid", this.loanId);

        return data;
    }
}
