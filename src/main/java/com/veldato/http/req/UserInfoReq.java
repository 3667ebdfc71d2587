/*
 * Asks /app/appuser/checktel whether a phone number is already registered; tel goes in only when
 * phone is non-empty, otherwise the form is empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 手机号是否已注册
 */
public class UserInfoReq extends ReqBaseEntity {
    public String phone; // 手机号

    @Override
    public String getReqUrl() {
        return "/app/appuser/checktel";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(phone)) {
            map.put("tel", phone);
        }
        return map;
    }
}
