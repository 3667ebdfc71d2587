package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.Map;

/**
 * 用户信息请求
 */
public class UserInfoRequest extends LoanReqBase {
    @Override
    public String getReqUrl() {
        return "/app/appuser/getuinfo";
    }

    @Override
    public Map<String, Object> getReqData() {
        return null;
    }
}
