/*
 * Links the signed-in account to a WeChat profile. getReqData copies uid and the profile fields
 * into a fresh map under their server keys, skipping empty strings.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 绑定微信
 * The WeChat profile goes under the keys WeChat itself uses (headimgurl); empty values are left out.
 */
public class BindWxReq extends ReqBaseEntity {
    public String uid;        // 当前登录用户id
    public String unionid;
    public String openid;
    public String nickname;
    public int    sex;        // 1 男, 2 女, 0 未知
    public String country;
    public String province;
    public String city;
    public String headImgUrl; // 微信头像

    @Override
    public String getReqUrl() {
        return "/app/appuser/bindwx";
    }

    @Override
    public Map<String, Object> getReqData() {
        // A new map is built on each call, so callers may change it without affecting the request
        // object.
        Map<String, Object> map = new HashMap<String, Object>();
        // TextUtils.isEmpty treats null and the empty string alike, so both are omitted.
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }
        if (!TextUtils.isEmpty(unionid)) {
            map.put("unionid", unionid);
        }
        if (!TextUtils.isEmpty(openid)) {
            map.put("openid", openid);
        }
        if (!TextUtils.isEmpty(nickname)) {
            map.put("nickname", nickname);
        }
        // sex is an int, so it is always sent; 0, the default, is the unknown value.
        map.put("sex", sex);
        if (!TextUtils.isEmpty(country)) {
            map.put("country", country);
        }
        if (!TextUtils.isEmpty(province)) {
            map.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!TextUtils.isEmpty(headImgUrl)) {
            map.put("headimgurl", headImgUrl);
        }
        return map;
    }
}
