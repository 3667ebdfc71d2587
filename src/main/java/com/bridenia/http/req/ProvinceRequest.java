package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 省份列表请求
 */
public class ProvinceRequest extends LoanReqBase {

    @Override
    public String getReqUrl() {
        return "/common/getprovince";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
