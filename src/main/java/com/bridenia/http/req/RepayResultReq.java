/*
 * Reports a repayment outcome, always sending all four fields, nulls included.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class RepayResultReq extends LoanReqBase {

    public int amountFen;
    public String tradeNo;
    public int result;
    public String message;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        // The field amountFen travels under the key moneyFen; tradeNo, result and message keep
        // their own names.
        map.put("moneyFen", amountFen);
        map.put("tradeNo", tradeNo);
        map.put("result", result);
        map.put("message", message);
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/apploan/repayres";
    }
}
