/*
 * Signs a user up for a course or books a trial lesson, as selected by act. All six fields are
 * strings, and each is sent only when non-empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 报名 / 预约试听
 */
public class EnrollReq extends ReqBaseEntity {
    public String name;     // 报名者
    public String schoolId; // 学校id
    public String phone;    // 报名者手机号
    public String courseId; // 课程id
    public String code;     // 短信验证码
    public String act;      // "listen" 为预约试听, 空为报名

    @Override
    public String getReqUrl() {
        return "/app/apiv20/enroll";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(schoolId)) {
            // The school id goes under sid and the course id under cid, the same keys other
            // requests use.
            map.put("sid", schoolId);
        }
        if (!TextUtils.isEmpty(phone)) {
            map.put("tel", phone);
        }
        if (!TextUtils.isEmpty(courseId)) {
            map.put("cid", courseId);
        }
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        if (!TextUtils.isEmpty(act)) {
            // act is omitted when empty, so a plain sign-up sends no act key.
            map.put("act", act);
        }
        return map;
    }
}
