/*
 * Request that deletes several messages in one call by joining their ids into one comma-separated
 * string.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 多条消息一次删除
 */
public class ReqDeleteMsg extends ReqBaseEntity {
    public List<Long> ids ; //多条消息  id列表

    @Override
    public String getReqUrl() {
        return "/app/apiv20/msgdel";
    }

    @Override
    public Map<String, Object> getReqData() {

        Map<String, Object> data =  new HashMap<String, Object>();
        StringBuilder sb = new StringBuilder();

        // A null or empty list skips the loop, so ids is still sent, as an empty string.
        if (ids != null && ids.size()>0) {
            for (int i = 0; i < ids.size(); i++) {
                sb.append(ids.get(i));
                // Commas go only between items: ids 3, 7, 9 give "3,7,9" with no trailing comma.
                if (i < ids.size() - 1) {
                    sb.append(",");
                }
            }
        }
        data.put("ids",sb.toString());

        return data;
    }


}
