package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改银行卡信息
 */
public class ChangeBankRequest extends LoanReqBase {
    //银行卡ID
    public String bankId;
    //银行卡账号
    public String bankAccount;
    //银行卡图片
    public String bankPic;

    public ChangeBankRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/approp/ChangeBank";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // All three keys always go out. These are the same keys as part 3 of UserSupplyRequest,
        // sent on a different path.
        data.put("bank_id", bankId);
        data.put("bank_account", bankAccount);
        data.put("bank_pic", bankPic);

        return data;
    }
}
