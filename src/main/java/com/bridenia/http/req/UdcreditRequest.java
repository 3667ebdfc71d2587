package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * udcredit 信息请求
 */
public class UdcreditRequest extends LoanReqBase {
    public String customerId; // 贷款用户ID

    @Override
    public String getReqUrl() {
        return "/udcredit";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // customerId goes out as "cid"; a null value is kept in the map.
        data.put("cid", customerId);

        return data;
    }
}
