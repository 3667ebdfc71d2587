package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全验证请求
 */
public class SecuritySmsRequest extends LoanReqBase {
    // 设备ID
    public String phoneId;
    // 手机号
    public String phone;
    // 用途
    public int opType;
    public String code;
    public String msg;

    public SecuritySmsRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/baseinfo/security";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // Field phoneId maps to key "phoneid". All five keys are always present, null values
        // included.
        data.put("phoneid", phoneId);
        data.put("phone", phone);
        // opType is an int, so an unset value goes out as 0.
        data.put("opType", opType);
        data.put("code", code);
        data.put("msg", msg);

        return data;
    }
}
