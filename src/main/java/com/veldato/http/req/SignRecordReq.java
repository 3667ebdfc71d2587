/*
 * Asks /course/sign/signrecord for a user's sign-in record; uid is a primitive long, always sent,
 * and goes as 0 if userId was never set.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 签到记录
 */
public class SignRecordReq extends ReqBaseEntity {
    public long userId; // 用户id

    @Override
    public String getReqUrl() {
        return "/course/sign/signrecord";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", userId);
        return map;
    }
}
