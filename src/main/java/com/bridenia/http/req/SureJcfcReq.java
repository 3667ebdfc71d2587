/*
 * Sends a yes or no for one loan: lid, and sure mapped to the string "1" or "2".
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class SureJcfcReq extends LoanReqBase {

    public boolean sure;
    public String loanId;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();

        map.put("lid", loanId);
        // false, the default, gives "2", not "0".
        map.put("sure", sure ? "1" : "2");

        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/txt/surejcfc";
    }
}
