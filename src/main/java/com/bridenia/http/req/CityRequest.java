package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市列表请求
 */
public class CityRequest extends LoanReqBase {
    // 省份
    public String province;

    @Override
    public String getReqUrl() {
        return "/common/getcity";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // Key "province" is always present, even when province is null.
        data.put("province", province);

        return data;
    }
}
