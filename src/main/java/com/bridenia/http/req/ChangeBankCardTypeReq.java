/*
 * Sends one bank account number to the card type change path under the key bank_account.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class ChangeBankCardTypeReq extends LoanReqBase {

    public String bankAccount; // 银行账号

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        // Put even when null or empty; no check is made.
        map.put("bank_account", bankAccount);
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/appbankcard/changebankcardtype";
    }
}
