package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取绑卡验证码请求
 */
public class BindSmsRequest extends LoanReqBase {
    // 银行ID
    public String bankId;
    // 银行卡账号
    public String bankAccount;
    // 绑卡时需要
    public String phone;
    /**
     * Sent as "lid" along with the bank fields.
     */
    public String loanId;

    public BindSmsRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/repay/bindsms";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Uses the same bank keys as BindRepayCardRequest but without serialnumber and vcode. All
        // four keys are put even when null.
        Map<String, Object> data = new HashMap<>();

        data.put("bank_id", bankId);
        data.put("bank_account", bankAccount);
        data.put("phone", phone);
        data.put("lid", this.loanId);

        return data;
    }
}
