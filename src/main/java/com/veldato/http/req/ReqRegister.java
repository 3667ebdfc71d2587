/*
 * Registration request sending the password as pw, the phone as tel, the country code as co and
 * the source, which defaults to "2". All four keys are put even when a value is null.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqRegister extends ReqBaseEntity {
    public String password;
    public String tel;         //电话号码
    public String countryCode; //国家码
    public String source ="2";    //注册来源

    @Override
    public String getReqUrl() {
        return "/app/appuser/register";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("pw",password);
        map.put("tel",tel);
        map.put("co",countryCode);
        map.put("source",source);
        return map;
    }

}
