package com.bridenia.http.req;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridenia.entity.LoanPhoneUserEntity;
import com.bridenia.http.base.LoanReqBase;
import com.bridenia.app.DebugLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传通讯录请求
 */
public class PostMobileRequest extends LoanReqBase {
    /**
     * Sent as is; parseContactData builds a matching JSON string, or "" when there are no
     * contacts.
     */
    public String mobiles; // json格式字符串
    // 授权状态
    public int contactStatus;

    /**
     * 将通讯录列表转换为json字符串
     */
    public static final String parseContactData(List<LoanPhoneUserEntity> list) {
        String str = "";
        // A null or empty list yields "" without calling Gson.
        if(list == null || list.size() <= 0) {
            return str;
        }

        Gson gson = new Gson();
        // The TypeToken keeps the element type for Gson; for example, two contacts become a
        // two-element JSON array.
        Type type = new TypeToken<List<LoanPhoneUserEntity>>() {}.getType();
        str = gson.toJson(list, type);

        // The full contact JSON is logged only when debug logging is on.
        if(DebugLog.isDebugable()) {
            DebugLog.debug("ReqUploadContactEntity", "[getReqData] str:" + str);
        }
        return str;
    }

    @Override
    public String getReqUrl() {
        return "/app/apploan/postmobile";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        data.put("mobiles", mobiles);
        // contactStatus is an int, so an unset value goes out as 0.
        data.put("contact_status", contactStatus);

        return data;
    }
}
