/*
 * Sends the contact list, already a JSON string in mobiles, together with the permission status to
 * /app/apploan/postmobile.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 上传通讯录
 * The loan module's PostMobileRequest: same path and keys.
 */
public class UploadContactReq extends ReqBaseEntity {
    public String mobiles;       // json格式字符串
    public int    contactStatus; // 授权状态

    @Override
    public String getReqUrl() {
        return "/app/apploan/postmobile";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Unlike most requests here, both keys are put unconditionally: a null mobiles goes in as
        // a null value and an unset contactStatus as 0.
        map.put("mobiles", mobiles);
        map.put("contact_status", contactStatus);
        return map;
    }
}
