/*
 * Phone code request whose tp value picks the action: "sent" by default, "ckco" when a country
 * code is given, and "check" when a code to verify is given. Each of tel, co, code, vcode and tk
 * is sent only when non-empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqSendCode extends ReqBaseEntity {
    public String tel;         //电话号码
    public String vcode;       //验证码
    public String token;       //短信token
    public String countryCode; //国家码
    public String code;        //要校验的短信验证码

    @Override
    public String getReqUrl() {
        return "/app/appuser/code";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.tel)) {
            data.put("tel", this.tel);
        }
        String tp = "sent";
        if (!TextUtils.isEmpty(this.countryCode))
        {
            tp = "ckco";
            data.put("co", this.countryCode);
        }
        // With a code to check (ProtocolManager.checkCode), tp is check and nothing is sent.
        if (!TextUtils.isEmpty(this.code)) {
            // This step runs after the country code step, so with both set tp ends as check while
            // co stays in the map.
            tp = "check";
            data.put("code", this.code);
        }
        data.put("tp" , tp);

        if (!TextUtils.isEmpty(this.vcode)) {
            data.put("vcode", this.vcode);
        }
        if (!TextUtils.isEmpty(this.token)) {
            data.put("tk" , this.token);
        }
        return data;
    }

}
