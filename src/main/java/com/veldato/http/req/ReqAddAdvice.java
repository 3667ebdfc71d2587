/*
 * Request for submitting user feedback to the addAdvice path; getReqData sends the advice text
 * under the key msg.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 用户提交反馈信息
 */
public class ReqAddAdvice extends ReqBaseEntity {
    public String       advice; //反馈内容

    @Override
    public String getReqUrl() {
        return "/app/appuser/addAdvice";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<String, Object>();
        // A null or empty advice leaves the map empty rather than sending an empty msg.
        if (!TextUtils.isEmpty(this.advice)) {
            data.put("msg" , advice);
        }
        return data;
    }

}
