/*
 * Builds the set-password form for /app/appuser/updatepass: the user id, a token and the new
 * password.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 设置密码
 */
public class UpdatePasswordReq extends ReqBaseEntity {
    public long   userId;   // 用户id
    public String token;    // 由uid算出的token
    public String password; // 新密码

    @Override
    public String getReqUrl() {
        return "/app/appuser/updatepass";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // uid always goes in (0 when unset); tk and pw only when non-empty, so a blank password
        // sends no pw key at all.
        map.put("uid", userId);
        if (!TextUtils.isEmpty(token)) {
            map.put("tk", token);
        }
        if (!TextUtils.isEmpty(password)) {
            map.put("pw", password);
        }
        return map;
    }
}
