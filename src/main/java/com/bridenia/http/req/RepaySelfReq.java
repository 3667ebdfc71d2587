/*
 * Names the repayself path with no parameters; unlike BankStatusReq, it returns an empty map
 * rather than null.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class RepaySelfReq extends LoanReqBase {

    @Override
    public Map<String, Object> getReqData() {
        return new HashMap<>();
    }

    @Override
    public String getReqUrl() {
        return "/app/apploan/repayself";
    }
}
