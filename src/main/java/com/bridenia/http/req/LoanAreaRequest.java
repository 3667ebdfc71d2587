package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 贷款支持地区
 */
public class LoanAreaRequest extends LoanReqBase {
    public String city; // 城市

    @Override
    public String getReqUrl() {
        return "/loan/getarea";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // Key "city" is always present, even when city is null.
        data.put("city", city);

        return data;
    }
}
