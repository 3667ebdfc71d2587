/*
 * Request for the financial index path, sending the version as _v and the phone id as phoneid;
 * both keys are put even when null.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqFinancialIndex extends ReqBaseEntity {

    public  String version;
    public  String phoneId;

    @Override
    public String getReqUrl() {
        return "/app/financial/index2";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("_v",version);
        map.put("phoneid",phoneId);
        return map;
    }
}
