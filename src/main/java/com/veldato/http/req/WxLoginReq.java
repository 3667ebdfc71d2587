/*
 * Logs in with a WeChat profile at /app/appuser/wxlogin, copying the fields of the
 * PWXUserInfoEntity into the form; with no profile the form is empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.entity.PWXUserInfoEntity;
import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 微信登陆
 */
public class WxLoginReq extends ReqBaseEntity {
    public PWXUserInfoEntity userInfo; // 微信用户信息

    @Override
    public String getReqUrl() {
        return "/app/appuser/wxlogin";
    }

    /**
     * The WeChat profile under WeChat's own keys, as in BindWxReq; empty values are left out.
     */
    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (userInfo == null) {
            return map;
        }
        put(map, "unionid", userInfo.unionid);
        put(map, "openid", userInfo.openid);
        put(map, "nickname", userInfo.nickname);
        // sex goes in through map.put directly, so unlike the other fields it is sent even when
        // empty or unset.
        map.put("sex", userInfo.sex);
        put(map, "country", userInfo.country);
        put(map, "province", userInfo.province);
        put(map, "city", userInfo.city);
        put(map, "headimgurl", userInfo.headimgurl);
        return map;
    }

    /**
     * Puts value under key only when it is non-null and non-empty, so blank profile fields never
     * reach the form.
     */
    private static void put(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
