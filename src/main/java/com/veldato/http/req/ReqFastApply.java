/*
 * Fast apply request for one item; the item id is always put under the key id, even when it is
 * null.
 */
package com.veldato.http.req;

import java.util.HashMap;
import java.util.Map;

import com.veldato.http.base.ReqBaseEntity;

public class ReqFastApply extends ReqBaseEntity {

    public String itemId; //申请对象id
    
    @Override
    public String getReqUrl() {
        return "/app/appinfo/fastapply";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String,Object> map = new HashMap<String, Object>();
         map.put("id",itemId);
        return map;
    }
}
