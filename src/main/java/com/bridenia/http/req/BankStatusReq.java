/*
 * Names the bank status path and sends no parameters, returning null instead of a map.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

public class BankStatusReq extends LoanReqBase {

    @Override
    public Map<String, Object> getReqData() {
        return null;
    }

    @Override
    public String getReqUrl() {
        return "/app/appuser/bankstatus";
    }
}
