/*
 * Requests the ID card picture for an order, sending orderId under the key order rather than
 * orderId.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class IdCardPicReq extends LoanReqBase {

    public String orderId;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        // A null value is put as is.
        map.put("order", orderId);
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/appuser/getidcardpic";
    }
}
