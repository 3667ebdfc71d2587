/*
 * Asks for one loan by its lid, which is sent as the only parameter and included even when the
 * field is null.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class GetLoanReq extends LoanReqBase {

    public String lid;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        map.put("lid", lid);
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/apploan/getloan";
    }
}
