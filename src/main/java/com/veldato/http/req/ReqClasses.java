/*
 * Paged class list request; the page number is always sent under the key page, so an unset field
 * sends 0.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqClasses extends ReqBaseEntity {

    /*课程的分页页码
     *
     * */
    public int page;

    @Override
    public String getReqUrl() {
        return "/course/class/classes";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("page",page);
        return reqData;
    }
}
