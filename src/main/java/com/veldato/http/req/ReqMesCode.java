/*
 * Request for a message code sent to a phone number; tp is always "sent", and tel and vcode are
 * put even when they are null.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class ReqMesCode extends ReqBaseEntity {

    public final String type;   //获取验证码类型
    public String tel;    //电话号码
    public String vcode;  //验证码



    public ReqMesCode(){
      type ="sent";
    }

    @Override
    public String getReqUrl() {
        return "/app/appsafe/getmescode";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tp","sent");
        map.put("tel",tel);
        map.put("vcode",vcode);
        return map;
    }
}
