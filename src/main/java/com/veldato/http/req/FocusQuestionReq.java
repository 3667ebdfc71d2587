/*
 * Pages through the questions the user has saved.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 我收藏的问答
 */
public class FocusQuestionReq extends ReqBaseEntity {
    public int pageNo; // 页码

    @Override
    public String getReqUrl() {
        return "/app/apiv20/focusquestion";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // p is always sent, 0 included, and so is begin on the next line.
        map.put("p", pageNo);
        // begin and ps come from the inherited cacheTime and priority, as in ReqArticles.
        map.put("begin", cacheTime);
        // ps is left out unless priority is positive; a priority of 20 sends ps 20.
        if (priority > 0) {
            map.put("ps", priority);
        }
        return map;
    }
}
