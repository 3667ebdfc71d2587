/*
 * Calls the loan calculation path, adding cid only when it is non-empty, so an unset cid yields an
 * empty map.
 */
package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class LoanCalcReq extends LoanReqBase {
    public String cid;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        // Unlike LoanConfigReq, both null and empty cid are dropped here.
        if(!TextUtils.isEmpty(cid)){
            map.put("cid", cid);
        }
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/common/loancalc";
    }
}
