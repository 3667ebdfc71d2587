/*
 * Dynamic-password login that creates the account when the phone has none, sending phone, token
 * and countryCode only when each is non-empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 动态密码登陆(没有账号时创建)
 * Keys as in ReqSendCode. DynamicLoginActivity calls reqDynamicLogin(tel, token, code), so the
 * phone token arrives in tk and the typed SMS code in co.
 */
public class CreateUserReq extends ReqBaseEntity {
    /**
     * countryCode, phone and token are plain strings; nothing here validates their format.
     */
    public String countryCode; // 国家码
    public String phone;       // 手机号
    public String token;       // 短信token

    @Override
    public String getReqUrl() {
        return "/app/appuser/createuser";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each field is checked on its own, so any subset of tel, tk and co may be sent.
        if (!TextUtils.isEmpty(phone)) {
            map.put("tel", phone);
        }
        if (!TextUtils.isEmpty(token)) {
            map.put("tk", token);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            map.put("co", countryCode);
        }
        return map;
    }
}
