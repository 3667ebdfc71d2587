package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里认证结果查询请求
 */
public class AliResultRequest extends LoanReqBase {
    public String bizId;

    @Override
    public String getReqUrl() {
        return "/app/appuser/aliresult";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns an empty map, not null, when bizId is null or empty. The key is sent in camel
        // case as "bizId".
        Map<String, Object> data = new HashMap<>();
        if(!TextUtils.isEmpty(bizId)){
            data.put("bizId", bizId);
        }
        return data;
    }
}
