package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡请求
 */
public class BindRepayCardRequest extends LoanReqBase {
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
    /**
     * Sent as "lid" along with the bank fields.
     */
    public String loanId;

    public BindRepayCardRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/repay/bind";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Every key is put even when its field is null. Wire names differ from field names
        // (serialnumber, vcode, lid), so keep them as written.
        Map<String, Object> data = new HashMap<>();

        data.put("bank_id", bankId);
        data.put("bank_account", bankAccount);
        data.put("serialnumber", serialNumber);
        data.put("vcode", verifyCode);
        data.put("phone", phone);
        data.put("lid", this.loanId);

        return data;
    }
}
