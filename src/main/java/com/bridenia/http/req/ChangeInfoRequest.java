package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 变更信息
 */
public class ChangeInfoRequest extends LoanReqBase {
    public ChangeInfoRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/approp/getChangeInfo";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns null, not an empty map, because this request builds no parameters.
        return null;
    }
}
