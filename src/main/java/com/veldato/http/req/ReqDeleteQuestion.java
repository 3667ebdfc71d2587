/*
 * Request that deletes one of the user's own questions, identified by the id key.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 删除我的问题
 */
public class ReqDeleteQuestion extends ReqBaseEntity {
    public String questionId; // 问题id

    @Override
    public String getReqUrl() {
        return "/app/apiv20/questiondel";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        // Without a question id the map is sent empty rather than with a null id.
        if (!TextUtils.isEmpty(this.questionId)) {
            map.put("id", questionId);
        }

        return map;
    }
}
