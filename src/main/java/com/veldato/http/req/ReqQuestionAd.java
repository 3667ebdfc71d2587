/*
 * Request for the questionad path with no parameters; getReqData returns null rather than an empty
 * map.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.Map;

/**
 * Desc: 问题广告位
 */
public class ReqQuestionAd extends ReqBaseEntity {

    @Override
    public String getReqUrl() {
        return "/app/apiv20/questionad";
    }

    @Override
    public Map<String, Object> getReqData() {
        return null;
    }
}
