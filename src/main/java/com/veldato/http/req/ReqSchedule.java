/*
 * Schedule request for one day, which can only be set through the constructor; the day is always
 * sent under the key day.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqSchedule extends ReqBaseEntity {

    public  ReqSchedule(String d){
        day =d;
    }

    private   String day;
    @Override
    public String getReqUrl() {
        return "/course/schedule/mySchedule";
    }

    @Override
    public Map<String, Object> getReqData() {
         Map<String,Object> map = new HashMap<String, Object>();
         map.put("day",day);
         return map;
    }
}
