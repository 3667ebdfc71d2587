/*
 * Requests one page of orders. page is only sent when above zero, so the default 0 sends an empty
 * map.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class OrderListReq extends LoanReqBase {

    public int page;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        if (page > 0) {
            map.put("page", page);
        }
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/apporder/getorder";
    }
}
