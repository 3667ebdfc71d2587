/*
 * Requests an SMS code for a phone, sending tp, tel and vcode, with tp fixed at construction.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class SmsCodeReq extends LoanReqBase {

    public String phone;
    public String vcode;
    /**
     * Final and set only by the constructor to "sent", so every instance sends tp=sent.
     */
    public final String type;

    public SmsCodeReq() {
        super();
        type = "sent";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();

        map.put("tp", type);
        map.put("tel", phone);
        map.put("vcode", vcode);

        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/appsafe/getmescode";
    }
}
