/*
 * Checks the picture captcha the user typed, sending it under vcode.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 校验图片验证码
 */
public class CheckVcodeReq extends ReqBaseEntity {
    public String verifyCode; // 图片验证码

    @Override
    public String getReqUrl() {
        return "/app/appinfo/checkvcode";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Nothing is sent for an empty code, so the key is missing rather than blank.
        if (!TextUtils.isEmpty(verifyCode)) {
            map.put("vcode", verifyCode);
        }
        return map;
    }
}
