/*
 * Paged question detail request.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 问答详情
 */
public class ReqQuestionDetail extends ReqBaseEntity {
    public String           questionId;
    public String           objectId;
    public int              page;
    public int              pageSize;

    @Override
    public String getReqUrl() {
        return "/app/apiv20/questiondetail";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        // id and p are always sent, so a null questionId goes as null and an unset page as 0.
        map.put("id", questionId);
        map.put("p", page);

        if (!TextUtils.isEmpty(this.objectId)) {
            map.put("oid", this.objectId);
        }
        // ps is optional: a pageSize of 0 or below leaves the page size out of the request.
        if(pageSize > 0){
            map.put("ps" , pageSize);
        }

        return map;
    }
}
