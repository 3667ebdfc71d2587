/*
 * Reports a question for abuse, with the question id and a reason code.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 举报问题
 */
public class QuestionReportReq extends ReqBaseEntity {
    public String questionId; // 问题id
    public int    reportType; // 1：色情低俗 2：广告软文 3：侮辱谩骂

    @Override
    public String getReqUrl() {
        return "/app/apiv20/questionreport";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(questionId)) {
            map.put("id", questionId);
        }
        // reportType is an int and is always sent, 0 when unset; the question id is sent only when
        // non-empty.
        map.put("type", reportType);
        return map;
    }
}
