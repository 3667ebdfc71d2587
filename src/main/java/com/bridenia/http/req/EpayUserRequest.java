package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * epay用户注册请求
 */
public class EpayUserRequest extends LoanReqBase {
    public String idcard;
    public String idcardName;
    public String phone;
    public String email;
    public String bankAccount;
    public String bankId;
    public String verifyCode;

    public EpayUserRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/epay/user";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        data.put("idcard", idcard);
        data.put("idcard_name", idcardName);
        data.put("phone", phone);
        // email is the only optional key; idcard, name, phone, the bank fields and vcode are
        // always put, null included.
        if(!TextUtils.isEmpty(email)) {
            data.put("email", email);
        }
        data.put("bank_account", bankAccount);
        data.put("bank_id", this.bankId);
        // verifyCode is sent under key "vcode".
        data.put("vcode", verifyCode);

        return data;
    }
}
