/*
 * Sign scan request for a class; uid is always sent, so an unset userId goes as 0, and classid
 * only when non-empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqSignScan extends ReqBaseEntity {

    public String classId;
    public long userId;

    @Override
    public String getReqUrl() {
        return "/course/sign/appscan";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("uid",userId);

        if(!TextUtils.isEmpty(classId)) {
            map.put("classid",classId);
        }
        return map;
    }
}
