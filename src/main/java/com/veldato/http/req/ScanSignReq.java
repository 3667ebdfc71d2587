/*
 * Builds the form for a scan sign-in at /course/sign/scansign2: the scanned code, the user and the
 * class.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 扫码签到
 */
public class ScanSignReq extends ReqBaseEntity {
    public String scanSignId; // 扫到的签到码
    public long   userId;     // 用户id
    public String classId;    // 班级(分校)编号

    @Override
    public String getReqUrl() {
        return "/course/sign/scansign2";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(scanSignId)) {
            map.put("signid", scanSignId);
        }
        // uid is a primitive and always sent, so an unset userId goes as 0; the two strings are
        // left out when null or empty.
        map.put("uid", userId);
        if (!TextUtils.isEmpty(classId)) {
            map.put("classid", classId);
        }
        return map;
    }
}
