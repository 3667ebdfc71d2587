/*
 * Request that updates profile and password fields through the update path. Each field is sent
 * only when non-null and non-empty, so a caller sets just the fields to change and the others stay
 * out of the map.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;
import com.veldato.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ReqModifyUser extends ReqBaseEntity {

    public String name;          //用户名称
    public String email;        //邮箱账号
    public String tel;          //手机号码
    public String password;
    public String checkPassword; //二次验证密码
    public String newPassword;   //新密码
    public String sex;           //用户性别
    public String code;

    @Override
    public String getReqUrl() {
        return "/app/appuser/update";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String,Object> map =new HashMap<String, Object>();
        // These explicit null and empty-string checks give the same result as the
        // TextUtils.isEmpty checks used further down.
        if(name!=null&&!"".equals(name)) {
            map.put("name", name);
        }
        if(sex!=null&&!"".equals(sex)) {
            map.put("sex", sex);
        }
        if(email!=null&&!"".equals(email)) {
            map.put("em", email);
        }
        if(tel!=null&&!"".equals(tel)) {
            map.put("tel", tel);
        }
        if(!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        // Password fields use short keys: password goes as pwd, newPassword as newpwd and
        // checkPassword as checkpwd.
        if(!TextUtils.isEmpty(password)) {
            map.put("pwd", password);
        }
        if(!TextUtils.isEmpty(newPassword)) {
            map.put("newpwd", newPassword);
        }
        if(!TextUtils.isEmpty(checkPassword)) {
            map.put("checkpwd", checkPassword);
        }
        // Logs the keys of the assembled map.
        Logger.debug("[ReqModifyEntity]", "[mMap]" + map.keySet());
        return map;
    }
}
