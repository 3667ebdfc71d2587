/*
 * Starts a repayment for loanId, sent as lid. repay_button is always present and bill_id only when
 * non-empty.
 */
package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class RepayReq extends LoanReqBase {

    public String loanId;
    /**
     * An int, so it is sent as 0 when never set.
     */
    public int repayButton;
    public String billId;

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();
        map.put("lid", loanId);
        map.put("repay_button", repayButton);
        if (!TextUtils.isEmpty(billId)) {
            map.put("bill_id", billId);
        }
        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/apploan/repay";
    }
}
