/*
 * Request that changes the account phone number, using a code received on the old phone and one
 * received on the new phone. It posts to the same update path as ReqModifyUser but uses the
 * new_tel, new_code and old_code keys, each only when non-empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqChangeTel extends ReqBaseEntity {
    public String oldCode;     //原手机上收到的验证码
    public String newTel;      //新的手机号码
    public String newCode;    //新手机上收到的验证码


    @Override
    public String getReqUrl() {
        return "/app/appuser/update";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String,Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(newTel)) {
            map.put("new_tel", newTel);
        }
        if (!TextUtils.isEmpty(newCode)) {
            map.put("new_code", newCode);
        }
        if (!TextUtils.isEmpty(oldCode)) {
            map.put("old_code", oldCode);
        }
        return map;
    }
}
