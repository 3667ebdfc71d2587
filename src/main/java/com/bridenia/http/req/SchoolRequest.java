package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校列表请求
 */
public class SchoolRequest extends LoanReqBase {
    public String province;
    public String city;

    @Override
    public String getReqUrl() {
        return "/common/getschool";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // Both keys are always put, and either may carry null.
        data.put("province", province);
        data.put("city", city);

        return data;
    }
}
