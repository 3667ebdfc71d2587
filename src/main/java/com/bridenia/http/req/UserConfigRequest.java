package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户配置
 */
public class UserConfigRequest extends LoanReqBase {
    public int part; // 选择性获取信息
    public String customerId; // 贷款用户ID
    public String loanType; // 贷款类型

    @Override
    public String getReqUrl() {
        return "/app/appuser/getuconfig";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // part is always sent, as 0 when unset.
        data.put("part", part);
        // TextUtils.isEmpty covers both null and "", so either one leaves out cid; loan_type is
        // handled the same way.
        if(!TextUtils.isEmpty(customerId)) {
            data.put("cid", customerId);
        }
        if(!TextUtils.isEmpty(loanType)) {
            data.put("loan_type", loanType);
        }

        return data;
    }
}
