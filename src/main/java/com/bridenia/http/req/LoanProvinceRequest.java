package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 贷款支持省份
 */
public class LoanProvinceRequest extends LoanReqBase {

    @Override
    public String getReqUrl() {
        return "/loan/getprovince";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
