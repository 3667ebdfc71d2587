package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建订单请求
 */
public class CreateOrderRequest extends LoanReqBase {
    /**
     * Sent as "lid"; the no-arg constructor leaves it null until the caller sets it.
     */
    public String loanId; // 贷款ID

    public CreateOrderRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/apporder/createorder";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();

        data.put("lid", loanId);

        return data;
    }
}
