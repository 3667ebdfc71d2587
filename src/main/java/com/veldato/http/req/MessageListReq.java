/*
 * Requests one page of one message type and reports the ids the device has already marked read.
 * getReqData always sends type, p and begin. It adds ps only for a positive priority, and adds
 * readids only for a non-empty list.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 消息列表 (100 系统消息, 101 评论消息, 102 问答消息)
 */
public class MessageListReq extends ReqBaseEntity {
    public int type;             // 消息类型
    public int pageNo;           // 页码
    public List<Long> markIds; // 本地已读的消息id, SysMsgHandler.prepare 填入

    @Override
    public String getReqUrl() {
        return "/app/apiv20/msglist";
    }

    /**
     * begin and ps come from the inherited cacheTime and priority, as in ReqArticles. The read ids
     * are joined with commas, as in ReqDeleteMsg, and left out when there are none.
     */
    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("p", pageNo);
        map.put("begin", cacheTime);
        if (priority > 0) {
            map.put("ps", priority);
        }
        // A null list and an empty list both leave readids out.
        if (markIds != null && markIds.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Example: ids 5, 9 and 12 join to "5,9,12"; a comma is added before every id but the
            // first.
            for (int i = 0; i < markIds.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(markIds.get(i));
            }
            map.put("readids", sb.toString());
        }
        return map;
    }
}
