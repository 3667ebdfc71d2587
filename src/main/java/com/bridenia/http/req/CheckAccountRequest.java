package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 查询银行卡信息
 */
public class CheckAccountRequest extends LoanReqBase {

    @Override
    public String getReqUrl() {
        return "/app/appbankcard/checkaccountinfo";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
