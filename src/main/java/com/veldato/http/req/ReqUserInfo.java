/*
 * User info request that sends email, password and a command type as em, pw and tp; the
 * constructor sets type to "get", and all three keys are put even when null.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqUserInfo extends ReqBaseEntity {
    public String email;
    public String password;
    public String type; //命令字

    public ReqUserInfo (){
      type ="get";
    }

    @Override
    public String getReqUrl() {
        return "/app/appuser/uinfo";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("em",email);
        map.put("pw",password);
        map.put("tp",type);
        return map;
    }
}
