/*
 * Builds the form of the reset-password call to /app/appuser/resetpwd from four public fields,
 * which the caller fills before the form is built.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 找回密码
 * The account goes as em, as in ReqUserInfo (phone or e-mail). An e-mail alone asks the server
 * to mail a reset; a phone comes with the code and both passwords.
 */
public class ResetPasswordReq extends ReqBaseEntity {
    public String mobile; // 手机号或邮箱
    public String code;   // 短信验证码
    public String pwd;    // 新密码 (ResetPwdTask 已做MD5)
    public String repwd;  // 重复密码 (ResetPwdTask 已做MD5)

    @Override
    public String getReqUrl() {
        return "/app/appuser/resetpwd";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each key goes in only when its field is non-null and non-empty, so an e-mail-only reset
        // sends just em; the server gets no code or password keys at all rather than empty
        // strings.
        if (!TextUtils.isEmpty(mobile)) {
            map.put("em", mobile);
        }
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        if (!TextUtils.isEmpty(pwd)) {
            map.put("pwd", pwd);
        }
        if (!TextUtils.isEmpty(repwd)) {
            map.put("repwd", repwd);
        }
        return map;
    }
}
